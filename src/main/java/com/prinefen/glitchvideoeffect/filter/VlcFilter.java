/*
 * Imitates broken video decoding by splitting the frame into 16-pixel macroblocks. A growing share
 * of them is smeared, shifted and colour-swapped before the pattern resets. Only the frame size
 * and a wrapping seconds clock are uploaded.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class VlcFilter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Broken video decoding: smeared macroblocks that appear over time. */
    public VlcFilter() {
        // Each 5 s period picks a new t (16 states), and a block breaks when its rand falls below
        // a threshold that climbs from 0 to 0.5 over the period. A broken block samples only the
        // row at y = (block + 1) × 16, its upper edge, stretching it into vertical streaks, and
        // moves up to ±32 px sideways; those whose rand(mb + 0.5) reaches 0.5 also rotate their
        // channels to gbr.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform float iTime;\n" +
                "float rand(vec2 p) {\n" +
                "return fract(sin(dot(p, vec2(1.3, 7.1))) * 13.7);\n" +
                "}\n" +
                "void main() {\n" +
                "vec2 mb = floor(gl_FragCoord.xy / 16.0);\n" +
                "float t = mod(floor(iTime * 0.2), 16.0);\n" +
                "float broken = step(rand(mb * 0.1 + t), fract(iTime * 0.2) * 0.5);\n" +
                "vec2 p = gl_FragCoord.xy;\n" +
                "p.y = mix(p.y, (mb.y + 1.0) * 16.0, broken);\n" +
                "p.x += broken * (rand(mb.yx * 0.1 + t) - 0.5) * 64.0;\n" +
                "vec3 col = texture2D(inputImageTexture, p / vec2(width, height)).rgb;\n" +
                "gl_FragColor = vec4(mix(col, col.gbr, broken * step(0.5, rand(mb + 0.5))), 1.0);\n" +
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
        // 60 s holds 12 whole periods, so the wrap starts a fresh one.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
