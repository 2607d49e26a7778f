/*
 * Applies a fixed 16-bit look with no touch input. The shader needs the output size to turn
 * gl_FragCoord into texture coordinates, and bindShaderValues supplies it from
 * Camera_Photo.filterPipeline at the locations initShaderHandles found.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Bit16Filter extends FilterRender {
    private int widthLocation, heightLocation;

    /** Gives a 16-bit look: pixelated, with colours quantised to 5-6-5 levels. */
    public Bit16Filter() {
        // Each 4 x 4 block samples its centre pixel (offset +2), and each channel rounds to 31, 63
        // and 31 steps. For example, red 0.5 becomes floor(15.5 + 0.5) / 31 = 16/31, about 0.516.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height;\n" +
                "void main() {\n" +
                "vec2 p = (floor(gl_FragCoord.xy / 4.0) * 4.0 + 2.0) / vec2(width, height);\n" +
                "vec4 c = texture2D(inputImageTexture, p);\n" +
                "vec3 l = vec3(31.0, 63.0, 31.0);\n" +
                "gl_FragColor = vec4(floor(c.rgb * l + 0.5) / l, 1.0);\n" +
                "}\n");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
    }
}
