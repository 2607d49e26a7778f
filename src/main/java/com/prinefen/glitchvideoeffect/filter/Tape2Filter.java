/*
 * Imitates tape playback: lines wobble sideways with a swelling and fading amplitude, a noise band
 * rolls up the frame tearing the lines it covers, and red bleeds to the side. A seconds clock
 * advanced in drawFrame and uploaded in bindShaderValues drives all of it. No touch input is used.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Tape2Filter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Tape look with colour bleed, wobbling lines and a rolling noise band. */
    public Tape2Filter() {
        // Wobble is at most 0.004 of the width, scaled by sin(iTime * 1.7); the band climbs from
        // bottom to top every 5 s, shifting lines by up to ±0.025 and blending in up to 70% grey
        // noise, and red is 70% taken from 0.012 of the width to the left.
        setFragmentShader("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform float iTime;\n" +
                "float rand(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "uv.x += sin(uv.y * 40.0 + iTime * 6.0) * 0.004 * sin(iTime * 1.7);\n" +
                "float band = smoothstep(0.08, 0.0, abs(uv.y - fract(iTime * 0.2)));\n" +
                "uv.x += band * (rand(vec2(uv.y, fract(iTime))) - 0.5) * 0.05;\n" +
                "vec3 col = texture2D(inputImageTexture, uv).rgb;\n" +
                "col.r = mix(col.r, texture2D(inputImageTexture, uv - vec2(0.012, 0.0)).r, 0.7);\n" +
                "col = mix(col, vec3(rand(uv * 50.0 + fract(iTime))), band * 0.7);\ngl_FragColor = vec4(col, 1.0);\n}");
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
        // Wraps every 60 s, twelve band passes.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
