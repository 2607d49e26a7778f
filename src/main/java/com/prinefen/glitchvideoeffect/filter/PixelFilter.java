/*
 * Pixelates each frame on the GPU. The shader snaps every fragment to the centre of a square block
 * and samples the texture there. Block size follows the horizontal touch, stored by the static
 * setTouchPoint and uploaded with the pipeline size on each bind.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class PixelFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Pixelates the image; the touch sets the block size. */
    public PixelFilter() {
        // Block side s runs from 2 px at touch.x 0 to 40 px at touch.x 1; at 0.5, s = 21, so
        // fragment x 50 lands in block 2 and samples pixel 52.5.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\n" +
                "float s = floor(2.0 + clamp(touch.x, 0.0, 1.0) * 38.0);\n" +
                "vec2 p = (floor(gl_FragCoord.xy / s) + 0.5) * s / vec2(width, height);\n" +
                "gl_FragColor = texture2D(inputImageTexture, p);\n" +
                "}\n");
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales screen pixels to 0..1 and flips y, because screen y grows down but gl_FragCoord y
        // grows up.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        touchLocation = GLES20.glGetUniformLocation(mProgramHandle, "touch");
    }
}
