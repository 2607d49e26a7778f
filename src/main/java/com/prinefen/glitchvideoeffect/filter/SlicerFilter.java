/*
 * Cuts the frame into horizontal slices and pushes some of them sideways, wrapping pixels around
 * the edge. Slice layout and shifts change eight times a second. Only the frame size and a
 * wrapping seconds clock are uploaded, so this effect ignores touch.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class SlicerFilter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Shifts random horizontal slices sideways, changing over time. */
    public SlicerFilter() {
        // t steps 8 times a second through 64 states, repeating every 8 s, and each state picks
        // 6..25 slices; a slice moves only when its rand reaches 0.55, by up to ±0.25 of the
        // width, and fract wraps the result back into 0..1.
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
                "float t = mod(floor(iTime * 8.0), 64.0);\n" +
                "float slice = floor(uv.y * (6.0 + floor(rand(vec2(t, 1.0)) * 20.0)));\n" +
                "uv.x += step(0.55, rand(vec2(t, slice))) * (rand(vec2(slice, t + 3.0)) - 0.5) * 0.5;\n" +
                "gl_FragColor = texture2D(inputImageTexture, fract(uv));\n" +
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
        // Updated only after the base draw returns, and 0 before the first call.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
