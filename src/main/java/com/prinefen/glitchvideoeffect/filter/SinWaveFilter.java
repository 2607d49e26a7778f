/*
 * Bends each row sideways along a sine wave that scrolls over time, wrapping pixels pushed past an
 * edge back in from the other side. Touch x sets the amplitude and touch y the frequency.
 * setTouchPoint stores the touch statically, drawFrame advances a seconds clock, and
 * bindShaderValues uploads both with the frame size.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class SinWaveFilter extends FilterRender {
    /**
     * Static and shared by all instances; both are 0 before any touch.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, timeLocation, touchLocation;
    private long startTime;
    private float timeValue;

    /** Moving sine-wave row shift: touch x sets the amplitude, touch y the frequency. */
    public SinWaveFilter() {
        // Amplitude reaches 0.1 of the width at touch x 1, and frequency runs 4..64 radians over
        // the height; touch (0, y) gives no wave at all.
        setFragmentShader("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform float iTime;\nuniform vec2 touch;\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "uv.x += touch.x * 0.1 * sin(uv.y * (4.0 + touch.y * 60.0) + iTime * 4.0);\n" +
                "gl_FragColor = texture2D(inputImageTexture, fract(uv));\n}");
        startTime = System.currentTimeMillis();
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        GLES20.glUniform1f(timeLocation, timeValue);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Converts screen pixels to 0..1 and flips y to bottom-up.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime");
        touchLocation = GLES20.glGetUniformLocation(mProgramHandle, "touch");
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Elapsed milliseconds wrap every minute; 61.5 s becomes 1.5.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
