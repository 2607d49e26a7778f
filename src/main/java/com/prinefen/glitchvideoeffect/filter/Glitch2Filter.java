/*
 * Draws a time-varying glitch over each frame. The fragment shader tears horizontal bands sideways
 * and pulls red and blue apart, and a shared touch point sets how strong this is. The static
 * setTouchPoint stores raw screen pixels that every instance shares. bindShaderValues turns them
 * into 0..1 values against the display size and uploads them together with the frame size and the
 * seconds elapsed. initShaderHandles must run before bindShaderValues, because until it does the
 * location fields hold Java's default 0.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Glitch2Filter extends FilterRender {
    /**
     * Static, so every instance shares one touch. Before any call both are 0, which binds touch as
     * (0, 1).
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float time;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Glitch: horizontal tears and an RGB shift jumping over time, amount from the touch. */
    public Glitch2Filter() {
        // t = floor(iTime * 12) changes the pattern 12 times a second and holds it in between. a
        // runs from 0.1 to 1 as touch.x goes from 0 to 1. A row band is torn when its hash n is at
        // least 1 − 0.4a: with a = 1 that means n ≥ 0.6. Bands with n ≥ 0.985 are also brightened
        // by 0.4.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "#define I inputImageTexture\nfloat h(vec2 v) { return fract(sin(dot(v, vec2(1.3, 7.1))) * 13.7); }\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height); float t = floor(iTime * 12.0); float a = 0.1 + 0.9 * touch.x;\n" +
                "float n = h(vec2(floor(uv.y * (20.0 + 60.0 * h(vec2(t)))), t));\n" +
                "uv.x += step(1.0 - a * 0.4, n) * (h(vec2(t, n)) - 0.5) * 0.4 * a;\n" +
                "vec2 s = vec2(0.08 * a * (h(vec2(t, 9.0)) - 0.5), 0.0);\n" +
                "gl_FragColor = vec4(texture2D(I, uv + s).r, texture2D(I, uv).g, texture2D(I, uv - s).b, 1.0) + step(0.985, n) * 0.4;\n" +
                "}");
        // iTime counts from when the filter is built, not from its first draw.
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
        // Example: on a 1080×1920 display, a touch at (540, 480) becomes (0.5, 0.75). y is flipped
        // so the top of the screen is 1, which matches gl_FragCoord's bottom-left origin.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, time);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Milliseconds since construction, taken modulo 60 000 and turned into seconds. It runs
        // from 0 to just under 60 and then wraps back to 0.
        time = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
