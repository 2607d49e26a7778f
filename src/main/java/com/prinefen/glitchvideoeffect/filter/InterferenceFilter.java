/*
 * Imitates analogue TV interference. Rows jump sideways in noisy bursts, a bright band rolls over
 * the image, and grey static is mixed in. The touch's height sets the overall strength. Touch
 * pixels from the static setTouchPoint are normalised in bindShaderValues. drawFrame updates
 * timeValue, which is uploaded as iTime.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class InterferenceFilter extends FilterRender {
    /**
     * Shared by all instances. touchY = 0 gives touch.y = 1, which is full strength.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** TV interference: rolling noise bands shift lines sideways, stronger the higher the touch. */
    public InterferenceFilter() {
        // s = touch.y, running from 0 at the bottom of the screen to 1 at the top. b is near 1
        // only where sin(6·uv.y − 3·iTime) ≥ 0.9, forming bands that roll with time. n is a hash
        // for each of 120 rows, redrawn 24 times a second. Rows with n ≥ 0.93 jump by n − 0.9
        // (0.03 to 0.1). Rows inside a band jitter by up to ±0.05. The whole image sways by 0.01
        // sin(7·iTime). All of this is scaled by s and wrapped with fract. Static is mixed in by s
        // × (0.1 + 0.6b).
        setFragmentShader("precision mediump float; uniform float iTime;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "float rnd(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\n" +
                "void main() { vec2 uv = gl_FragCoord.xy / vec2(width, height); float s = touch.y, b = smoothstep(0.9, 1.0, sin(uv.y * 6.0 - iTime * 3.0));\n" +
                "float n = rnd(vec2(floor(uv.y * 120.0), floor(iTime * 24.0)));\n" +
                "uv.x += s * (step(0.93, n) * (n - 0.9) + b * 0.1 * (n - 0.5) + 0.01 * sin(iTime * 7.0));\n" +
                "gl_FragColor = vec4(mix(texture2D(inputImageTexture, fract(uv)).rgb, vec3(rnd(uv + iTime)), s * (0.1 + 0.6 * b)), 1.0); }");
        // Time origin for iTime.
        startTime = System.currentTimeMillis();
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
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The y flip makes a touch near the top give touch.y near 1. Example: touchY = 480 of 1920
        // gives 0.75.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Seconds since construction, wrapped at 60.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
