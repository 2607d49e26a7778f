/*
 * Sharpens the camera frame by unsharp masking: each pixel's colour is pushed away from the
 * average of four diagonal neighbours by a factor of 5. The width and height uniforms are found
 * after the program is built, then uploaded on each bind from Camera_Photo.filterPipeline at 1.5
 * times the frame size. They set both the sampling scale and the neighbour spacing.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class SharpenFilter extends FilterRender {
    private int widthLocation;
    private int heightLocation;

    public SharpenFilter() {
        // With uniforms at 1.5 times the frame size, uv = fragCoord/(1.5·size)·3 =
        // 2·fragCoord/size, so at x = half the width uv.x is 1.0. Neighbours lie 1.5 steps of
        // 1/(1.5·size) away, which is 1/size in uv units. For a centre of 0.5 and a neighbour mean
        // of 0.4, col = 0.5 + 0.1·5 = 1.0. Alpha is always written as 1.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float width;\n" +
                "uniform float height;" +
                "\n" +
                "#define iResolution vec2(width,height)\n" +
                "#define GB_RESOLUTION 3.0\n" +
                "void main() {\n" +
                "vec2 uv = (gl_FragCoord.xy / iResolution.xy) * GB_RESOLUTION;\n" +
                "vec2 step = 1.0 / iResolution.xy;\n" +
                "vec3 texA = texture2D( inputImageTexture, uv + vec2(-step.x, -step.y) * 1.5 ).rgb;\n" +
                "vec3 texB = texture2D( inputImageTexture, uv + vec2( step.x, -step.y) * 1.5 ).rgb;\n" +
                "vec3 texC = texture2D( inputImageTexture, uv + vec2(-step.x,  step.y) * 1.5 ).rgb;\n" +
                "vec3 texD = texture2D( inputImageTexture, uv + vec2( step.x,  step.y) * 1.5 ).rgb;\n" +
                "vec3 around = 0.25 * (texA + texB + texC + texD);\n" +
                "vec3 center  = texture2D( inputImageTexture, uv ).rgb;\n" +
                "float sharpness = 5.0;\n" +
                "vec3 col = center + (center - around) * sharpness;\n" +
                "gl_FragColor = vec4(col,1.0);"
                + "\n" +
                "}\n");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // Both values come from the shared static pipeline on each bind, so the shader always
        // matches the current frame size.
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth() * 1.5f);
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight() * 1.5f);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // A name the compiled shader lacks yields -1, and GL then ignores the uploads in
        // bindShaderValues().
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
    }

    @Override
    protected void drawFrame() {
        // A plain pass-through; all the work is in the shader and the uniforms.
        super.drawFrame();
    }
}
