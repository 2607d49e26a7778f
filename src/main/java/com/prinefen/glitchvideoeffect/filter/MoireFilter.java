/*
 * Darkens and brightens the frame with a moiré made by multiplying two sine gratings. The second
 * grating is rotated against the first. The touch's x sets the rotation angle and its y sets the
 * grating density. Touch pixels come in through the static setTouchPoint and are normalised in
 * bindShaderValues. No time is used, so the pattern holds still.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class MoireFilter extends FilterRender {
    /**
     * Shared by all instances. The default gives touch (0, 1), meaning the smallest angle and the
     * densest gratings.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Two crossed line gratings beat into a moire over the image: touch x turns, touch y scales it. */
    public MoireFilter() {
        // p is in pixels scaled by mix(0.05, 0.8, touch.y), so one grating period spans about 126
        // pixels at touch.y = 0 and about 8 at touch.y = 1. a runs from 0.05 to 0.55 rad. m lies
        // in [−1, 1], so brightness is 0.3 to 1.2 of the original.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec2 uv = gl_FragCoord.xy / vec2(width, height); vec2 p = gl_FragCoord.xy * mix(0.05, 0.8, touch.y);\n" +
                "float a = 0.05 + touch.x * 0.5, m = sin(p.x) * sin(p.x * cos(a) - p.y * sin(a));\n" +
                "gl_FragColor = vec4(texture2D(inputImageTexture, uv).rgb * (0.75 + 0.45 * m), 1.0); }");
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
        // Example: on a 1080-pixel-wide display, touchX = 540 gives touch.x = 0.5 and an angle of
        // 0.3 rad.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
