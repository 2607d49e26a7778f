/*
 * Gives each frame a cyan-to-pink duotone and shoves random blocks sideways. Blocks are chosen
 * again six times a second. A seconds clock advanced in drawFrame is uploaded, with the frame
 * size, in bindShaderValues.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class VaporGlitchFilter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Vaporwave: pink/cyan tint with glitch blocks shifting over time. */
    public VaporGlitchFilter() {
        // The grid is 8 columns by 16 rows, offset by t so the same cells give new rand values
        // each step, and t repeats after 64 steps, about 10.7 s; a block moves when its rand
        // reaches 0.85, by up to ±0.1 of the width. Dark pixels tint cyan and bright ones pink,
        // and the result is 60% tint scaled by 0.5 + luma and 40% original.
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
                "float t = mod(floor(iTime * 6.0), 64.0);\n" +
                "vec2 block = floor(uv * vec2(8.0, 16.0)) + t;\n" +
                "uv.x += step(0.85, rand(block)) * (rand(block.yx) - 0.5) * 0.2;\n" +
                "vec3 c = texture2D(inputImageTexture, uv).rgb;\n" +
                "float l = dot(c, vec3(0.299, 0.587, 0.114));\n" +
                "vec3 tint = mix(vec3(0.0, 0.9, 1.0), vec3(1.0, 0.35, 0.8), l);\n" +
                "gl_FragColor = vec4(mix(c, tint * (0.5 + l), 0.6), 1.0);\n" +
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
        // 0 until the first draw returns.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
