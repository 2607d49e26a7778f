/*
 * Pixelates the camera frame by snapping texture coordinates to a 320×240 grid. Once the program
 * exists, initShaderHandles finds the width and height uniforms, and bindShaderValues then uploads
 * 0.3 times the current size of Camera_Photo.filterPipeline on each bind.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class LowResFilter extends FilterRender {
    private int widthLocation;
    private int heightLocation;

    /**
     * The uniforms are 0.3 times the frame size, so gl_FragCoord * 0.3 / iResolution runs 0..1
     * across the frame; uv then snaps to a VHSRES grid: with a width uniform of 300, x = 150 gives
     * floor(150 * 0.3 / 300 * 320) / 320 = 0.15.
     */
    public LowResFilter() {
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float amount;\n" +
                "uniform float width;\n" +
                "uniform float height;" +
                "\n" +
                "#define iResolution vec2(width,height)\n" +
                "#define VHSRES vec2(320.0,240.0)\n" +
                "void main() {\n" +
                "vec2 uv = floor(gl_FragCoord.xy * 0.3 / iResolution * VHSRES) / VHSRES;\n" +
                "gl_FragColor = texture2D( inputImageTexture, uv );\n" +
                "}");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // The size is read from the shared static pipeline on every bind, so a resize takes effect
        // on the next frame; that field must be non-null by the first draw.
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth() * 0.3f);
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight() * 0.3f);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // These locations stay fixed for the program's lifetime, so they are looked up once here
        // rather than on every frame.
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
    }

    @Override
    protected void drawFrame() {
        // Adds nothing to the base draw, since this filter keeps no per-frame state.
        super.drawFrame();
    }
}
