/*
 * Warps each frame with a sideways sine wave that moves over time. drawFrame refreshes the elapsed
 * time after each frame, and bindShaderValues hands the shader that time plus the size of the
 * static Camera_Photo.filterPipeline, which must be set by then.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class WaveFilter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Bends the image sideways with a horizontal sine wave that moves over time. */
    public WaveFilter() {
        // Each row shifts by at most 0.02 of the width; the phase gains one full sine period per
        // unit of iTime, and clamp repeats the edge pixel where a shift would leave the frame.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform float iTime;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "uv.x += sin(uv.y * 18.0 + iTime * 6.2832) * 0.02;\n" +
                "gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));\n" +
                "}\n");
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
        // Elapsed milliseconds wrap every 10 s and become seconds: 12345 ms gives 2.345.
        timeValue = ((System.currentTimeMillis() - startTime) % 10000L) / 1000.0f;
    }
}
