/*
 * Stretches the image sideways from the touched column. setTouchPoint keeps the touch in static
 * fields. bindShaderValues uploads it as 0..1 of the display, y flipped, together with the
 * pipeline size, to the uniform locations initShaderHandles looked up.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class DragImageFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Drags the image from the touch: pixels right of it repeat the touched column. */
    public DragImageFilter() {
        // Clamping uv.x to touch.x makes every pixel right of the touch repeat the touched column.
        // With touch.x = 0.3, the right 70% of the image shows column 0.3. A touch at the right
        // edge leaves the image unchanged.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\nvec2 uv = gl_FragCoord.xy / vec2(width, height);\nuv.x = min(uv.x, touch.x);\n" +
                "gl_FragColor = texture2D(inputImageTexture, uv);\n}");
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        touchLocation = GLES20.glGetUniformLocation(mProgramHandle, "touch");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
