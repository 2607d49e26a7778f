/*
 * Mirrors the frame across a vertical line at the touch's x. There is no time input, so the output
 * changes only with the frame or with a new touch from the static setTouchPoint. bindShaderValues
 * normalises the touch and the frame size each draw.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class MirrorFilter extends FilterRender {
    /**
     * Shared by all instances. The default gives touch.x = 0.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Mirrors the left part of the image onto the right about the touch's x. */
    public MirrorFilter() {
        // Worked with t = touch.x. For uv.x ≤ t, the expression returns uv.x unchanged. For uv.x >
        // t, it returns |2t − uv.x|. With t = 0.5, uv.x = 0.7 samples 0.3. With t = 0.2, uv.x =
        // 0.3 samples 0.1, and uv.x = 0.9 folds again to 0.5. At t = 0 the result is |uv.x|, which
        // leaves the frame unchanged.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "uv.x = abs(touch.x - abs(uv.x - touch.x));\n" +
                "gl_FragColor = texture2D(inputImageTexture, uv); }");
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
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
        // Example: touchX = 540 on a 1080-pixel-wide display places the mirror line at 0.5.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
