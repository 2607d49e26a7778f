/*
 * Displaces random rectangular blocks of each frame and splits their colours, reshuffling several
 * times a second. The touch's x sets how strong this is. Touch pixels set through the static
 * setTouchPoint are turned into 0..1 values in bindShaderValues and uploaded with the frame size
 * and the elapsed time. The time is refreshed in drawFrame, and the uniform locations looked up in
 * initShaderHandles must exist before binding.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class GlitchFilter extends FilterRender {
    /**
     * Shared by all instances. Both start at 0, which binds touch as (0, 1) and so gives the
     * weakest effect.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float time;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Glitch: random blocks displaced with a colour split over time, amount from the touch. */
    public GlitchFilter() {
        // t = floor(iTime * 8) steps the pattern 8 times a second. The grid b has 2 to 14 columns
        // and 4 to 28 rows, chosen again at each step. A block moves when its hash is at least 1 −
        // 0.5a (with a = 1, at least 0.5). It moves by up to ±0.15a across and ±0.025a up or down.
        // fract wraps the shifted coordinates, so blocks pushed past an edge sample from the
        // opposite side. Only moved blocks get the 0.03a red/blue split.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "#define I inputImageTexture\nfloat h(vec2 v) { return fract(sin(dot(v, vec2(1.3, 7.1))) * 13.7); }\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height); float t = floor(iTime * 8.0); float a = 0.1 + 0.9 * touch.x;\n" +
                "vec2 b = floor(uv * vec2(2.0, 4.0) * (1.0 + 6.0 * vec2(h(vec2(t)), h(vec2(-t)))));\n" +
                "float on = step(1.0 - a * 0.5, h(b + t));\n" +
                "uv = fract(uv + on * a * (vec2(h(b - t), h(b + 2.0 * t)) - 0.5) * vec2(0.3, 0.05));\n" +
                "vec2 s = vec2(on * a * 0.03, 0.0);\n" +
                "gl_FragColor = vec4(texture2D(I, uv + s).r, texture2D(I, uv).g, texture2D(I, uv - s).b, 1.0);\n}");
        // Origin of the clock used for iTime.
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
        // Example: touchX = 270 on a 1080-pixel-wide display gives touch.x = 0.25, so a = 0.1 +
        // 0.9 × 0.25 = 0.325.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, time);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Elapsed seconds from construction, wrapped every 60 s, so iTime stays in [0, 60).
        time = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
