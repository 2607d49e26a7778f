package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class SpectrumFilter extends d.a.a.d.b_2 {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Maps brightness onto a rainbow spectrum that cycles over time. */
    public SpectrumFilter() {
        a("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform float iTime;\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "float l = dot(texture2D(inputImageTexture, uv).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "float h = fract(l + iTime * 0.1);\n" +
                "vec3 rgb = clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);\n" +
                "gl_FragColor = vec4(rgb * (0.4 + 0.6 * l), 1.0);\n}");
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
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
