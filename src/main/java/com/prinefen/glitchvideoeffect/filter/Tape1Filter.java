/*
 * Imitates a worn tape: every line jitters a little, a tracking band rolls down the frame with
 * stronger wobble and bright streaks, and grain covers everything. The random pattern changes 30
 * times a second. It is driven by a seconds clock that drawFrame advances and bindShaderValues
 * uploads with the frame size.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Tape1Filter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Worn VHS tape: line jitter, a rolling tracking band with white streaks, and noise. */
    public Tape1Filter() {
        // t steps 30 times per second through 97 states, and rows are 240 per frame, each
        // jittering up to ±0.002 of the width. The track band is 0.05 tall and runs from top to
        // bottom every 6.7 s (1 / 0.15). Inside it, lines wobble up to 0.02, streaks fire when
        // rand reaches 0.63 instead of 0.93, and they brighten by up to 0.9. Grain adds ±0.06 to
        // each channel.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform float iTime;\n" +
                "float rand(vec2 p) {\n" +
                "return fract(sin(dot(p, vec2(1.3, 7.1))) * 13.7);\n" +
                "}\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "float t = mod(floor(iTime * 30.0), 97.0);\n" +
                "float row = floor(uv.y * 240.0) * 0.1;\n" +
                "float track = smoothstep(0.05, 0.0, abs(uv.y - 1.0 + fract(iTime * 0.15)));\n" +
                "uv.x += (rand(vec2(row, t)) - 0.5) * 0.004 + track * 0.02 * sin(uv.y * 300.0 + t);\n" +
                "vec3 col = texture2D(inputImageTexture, uv).rgb;\n" +
                "col += step(0.93 - track * 0.3, rand(vec2(row + floor(uv.x * 6.0), t))) * (0.3 + 0.6 * track);\n" +
                "col += (rand(uv + fract(iTime)) - 0.5) * 0.12;\n" +
                "gl_FragColor = vec4(col, 1.0);\n" +
                "}");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime");
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
