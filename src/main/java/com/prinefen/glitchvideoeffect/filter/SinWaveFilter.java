package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class SinWaveFilter extends d.a.a.d.b_2 {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, timeLocation, touchLocation;
    private long startTime;
    private float timeValue;

    /** Moving sine-wave row shift: touch x sets the amplitude, touch y the frequency. */
    public SinWaveFilter() {
        a("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform float iTime;\nuniform vec2 touch;\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "uv.x += touch.x * 0.1 * sin(uv.y * (4.0 + touch.y * 60.0) + iTime * 4.0);\n" +
                "gl_FragColor = texture2D(inputImageTexture, fract(uv));\n}");
        startTime = System.currentTimeMillis();
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    @Override
    protected void e() {
        super.e();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.g());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.e());
        GLES20.glUniform1f(timeLocation, timeValue);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }

    @Override
    protected void o() {
        super.o();
        widthLocation = GLES20.glGetUniformLocation(f, "width");
        heightLocation = GLES20.glGetUniformLocation(f, "height");
        timeLocation = GLES20.glGetUniformLocation(f, "iTime");
        touchLocation = GLES20.glGetUniformLocation(f, "touch");
    }

    @Override
    protected void y() {
        super.y();
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
