/*
 * Imitates an old phone camera. It groups pixels into square blocks, reduces the colour levels and
 * adds flickering noise, and all three grow with the touch's height. Touch pixels from the static
 * setTouchPoint are normalised in bindShaderValues. drawFrame advances the clock that makes the
 * noise change.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class OldMobileFilter extends FilterRender {
    /**
     * Shared by all instances. touchY = 0 gives touch.y = 1, which is the strongest degradation.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Old phone camera: big pixels, few colours, flickering noise; more the higher the touch. */
    public OldMobileFilter() {
        // a = touch.y. The block size px is floor(mix(1, 12, a)), from 1 to 12 pixels. The level
        // count lv is floor(mix(24, 3, a)), from 24 down to 3. Example: a = 0.5 gives px = 6 and
        // lv = 13. q is the centre of the pixel's block, so the whole block samples one texel and
        // shares one noise value. The noise is ±0.15a and is redrawn 15 times a second. floor(c·lv
        // + 0.5)/lv rounds to the nearest level.
        setFragmentShader("precision mediump float;\n" +
                "uniform float iTime;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform vec2 touch;\n" +
                "float rnd(vec2 p) {\n" +
                "return fract(sin(dot(p, vec2(1.3, 7.1))) * 13.7);\n" +
                "}\n" +
                "void main() {\n" +
                "float a = touch.y;\n" +
                "float px = floor(mix(1.0, 12.0, a));\n" +
                "float lv = floor(mix(24.0, 3.0, a));\n" +
                "vec2 q = (floor(gl_FragCoord.xy / px) + 0.5) * px;\n" +
                "vec3 c = texture2D(inputImageTexture, q / vec2(width, height)).rgb + (rnd(q + floor(iTime * 15.0)) - 0.5) * 0.3 * a;\n" +
                "gl_FragColor = vec4(floor(c * lv + 0.5) / lv, 1.0);\n" +
                "}");
        // Time origin.
        startTime = System.currentTimeMillis();
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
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
        // Example: touchY = 1440 of 1920 gives a = 0.25, so px = 3 and lv = 18.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Seconds since construction, modulo 60.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
