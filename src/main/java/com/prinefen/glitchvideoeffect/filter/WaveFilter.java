package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class WaveFilter extends d.a.a.d.b_2 {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Bends the image sideways with a horizontal sine wave that moves over time. */
    public WaveFilter() {
        a("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform float iTime;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "uv.x += sin(uv.y * 18.0 + iTime * 6.2832) * 0.02;\n" +
                "gl_FragColor = texture2D(inputImageTexture, clamp(uv, 0.0, 1.0));\n" +
                "}\n");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void e() {
        super.e();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.g());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.e());
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void o() {
        super.o();
        widthLocation = GLES20.glGetUniformLocation(f, "width");
        heightLocation = GLES20.glGetUniformLocation(f, "height");
        timeLocation = GLES20.glGetUniformLocation(f, "iTime");
    }

    @Override
    protected void y() {
        super.y();
        timeValue = ((System.currentTimeMillis() - startTime) % 10000L) / 1000.0f;
    }
}
