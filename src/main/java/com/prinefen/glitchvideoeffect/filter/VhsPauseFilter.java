/*
 * Imitates a paused tape: a noise band sits at the touch height, tears the lines under it and
 * trembles slightly, while scattered rows outside it twitch. setTouchPoint stores the touch
 * statically. drawFrame advances a seconds clock, and bindShaderValues uploads both with the frame
 * size.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class VhsPauseFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, timeLocation, touchLocation;
    private long startTime;
    private float timeValue;

    /** Paused VHS frame: shaking lines and a noise band jittering at the touch height. */
    public VhsPauseFilter() {
        // R hashes a float to 0..1; t steps 24 times per second through 97 states, and rows are
        // 180 per frame. The band is centred on touch.y ± 0.01 and reaches 0.05 above and below;
        // inside it lines shift up to ±0.04 of the width and blend 80% toward grey noise. Rows
        // where R reaches 0.9 also shift up to ±0.005.
        setFragmentShader("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform float iTime;\nuniform vec2 touch;\n" +
                "#define R(x) fract(sin(x) * 43758.5453)\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\nfloat t = mod(floor(iTime * 24.0), 97.0);\n" +
                "float row = floor(uv.y * 180.0);\n" +
                "float band = smoothstep(0.05, 0.0, abs(uv.y - touch.y - 0.01 * sin(t)));\n" +
                "uv.x += (band * 0.08 + 0.01 * step(0.9, R(row + t))) * (R(row * 0.7 - t) - 0.5);\n" +
                "gl_FragColor = mix(texture2D(inputImageTexture, uv), vec4(R(uv.x * 91.0 + row + t)), band * 0.8);\n}");
        startTime = System.currentTimeMillis();
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        GLES20.glUniform1f(timeLocation, timeValue);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The touch is normalised to 0..1 with y flipped, and only its height matters to the
        // shader.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime");
        touchLocation = GLES20.glGetUniformLocation(mProgramHandle, "touch");
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
