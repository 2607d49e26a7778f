/*
 * Recolours each frame in neon magenta and cyan tones that shift with brightness, height and time,
 * and adds a gentle sideways wave. The touch's x sets how much neon is blended over the original.
 * Touch pixels come in through the static setTouchPoint and are normalised against the display in
 * bindShaderValues. drawFrame advances the elapsed time that is uploaded on the next binding.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class HotlineFilter extends FilterRender {
    /**
     * Static and shared by all instances. At the default 0, touch.x is 0, so the blend is a = 0.3.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float time;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Neon 80s look: hue-cycling magenta/cyan with a wobble over time, strength from the touch. */
    public HotlineFilter() {
        // a runs from 0.3 to 1 as touch.x goes from 0 to 1. The sideways wave has an amplitude of
        // 0.01a. l is Rec.601 luma, and it picks a point between magenta (1, 0.1, 0.8) and cyan
        // (0.1, 1, 1) that moves over time. That neon colour is scaled by 0.2 + 1.4l, so black
        // stays at 0.2 of it and white reaches 1.6. It is then mixed over the camera colour by a.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "void main() {\nvec2 uv = gl_FragCoord.xy / vec2(width, height); float a = 0.3 + 0.7 * touch.x;\n" +
                "uv.x += sin(uv.y * 12.0 + iTime * 3.0) * 0.01 * a;\n" +
                "vec3 c = texture2D(inputImageTexture, uv).rgb; float l = dot(c, vec3(0.299, 0.587, 0.114));\n" +
                "vec3 n = mix(vec3(1.0, 0.1, 0.8), vec3(0.1, 1.0, 1.0), 0.5 + 0.5 * sin(l * 6.0 + iTime * 2.0 + uv.y * 3.0));\n" +
                "gl_FragColor = vec4(mix(c, n * (0.2 + 1.4 * l), a), 1.0);\n}");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        touchLocation = GLES20.glGetUniformLocation(mProgramHandle, "touch");
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // touch.x = touchX / display width in pixels, so the left edge gives 0.3 strength and the
        // right edge gives full strength.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, time);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Seconds since construction, modulo 60.
        time = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
