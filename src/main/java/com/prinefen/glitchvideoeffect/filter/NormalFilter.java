/*
 * Passes each frame through unchanged by sampling the input texture at the pixel's own normalised
 * position. The frame size must be uploaded for that division.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class NormalFilter extends FilterRender {
    /**
     * Hold the default 0 until initShaderHandles fills them in.
     */
    private int widthLocation, heightLocation;

    /** Shows the camera image unchanged. */
    public NormalFilter() {
        // Coordinates are gl_FragCoord divided by the frame size. This matches the texture one to
        // one only when width and height are the render size.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                "}\n");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // These bind calls rely on the locations that initShaderHandles looked up earlier, even
        // though that method appears later in the class.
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
