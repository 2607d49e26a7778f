package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class NormalFilter extends d.a.a.d.b_2 {
    private int widthLocation, heightLocation;

    /** Shows the camera image unchanged. */
    public NormalFilter() {
        a("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                "}\n");
    }

    @Override
    protected void e() {
        super.e();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.g());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.e());
    }

    @Override
    protected void o() {
        super.o();
        widthLocation = GLES20.glGetUniformLocation(f, "width");
        heightLocation = GLES20.glGetUniformLocation(f, "height");
    }
}
