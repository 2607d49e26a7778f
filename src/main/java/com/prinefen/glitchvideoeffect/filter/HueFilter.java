/*
 * Rotates every pixel's colour around the grey diagonal of RGB space by an angle set by the
 * touch's x. Grey pixels stay unchanged. There is no time uniform, so the output depends only on
 * the frame and the last touch passed to the static setTouchPoint. Touch pixels are normalised
 * against the display size in bindShaderValues, after initShaderHandles has found the uniform
 * locations.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class HueFilter extends FilterRender {
    /**
     * Shared by all instances. At the default 0, touch.x is 0, so the angle is 0 and colours pass
     * through unchanged.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Rotates the hue about the grey axis by the touch's x (a full turn across the screen). */
    public HueFilter() {
        // a = touch.x × 2π. k is the unit vector (1, 1, 1)/√3, and the expression is Rodrigues'
        // rotation of c.rgb about k. Example: touch.x = 0.5 gives a = π, a half turn. The result
        // is clamped because a rotated colour can leave [0, 1].
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec4 c = texture2D(inputImageTexture, gl_FragCoord.xy / vec2(width, height));\n" +
                "float a = touch.x * 6.2832; vec3 k = vec3(0.57735);\n" +
                "c.rgb = c.rgb * cos(a) + cross(k, c.rgb) * sin(a) + k * dot(k, c.rgb) * (1.0 - cos(a));\n" +
                "gl_FragColor = clamp(c, 0.0, 1.0); }");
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
        // Example: on a 1080-pixel-wide display, touchX = 360 gives touch.x ≈ 0.333, a rotation of
        // about 120°.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
