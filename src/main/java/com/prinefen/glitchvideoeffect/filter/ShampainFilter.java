/*
 * Overlays 24 pale bubble rings that rise from the touch point and fade as they climb. Each
 * bubble's column, speed, phase and size come from its index alone, and its height comes from
 * time. drawFrame keeps a 0..10 s clock that bindShaderValues uploads with the frame size and
 * normalised touch.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class ShampainFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Draws champagne bubbles rising over the image around the touch point. */
    public ShampainFilter() {
        // h spreads the columns, and floor(h * 3) picks a speed of 0.2, 0.3 or 0.4 cycles per
        // second, each a whole number of cycles in the 10 s wrap; t is the rise phase 0..1. Radius
        // is 0.006..0.02 of the height, and scaling x by width/height keeps rings round. Ring
        // weight is 0 at the centre, peaks near the rim and fades as t nears 1. Bubble 0 has h =
        // 0, speed 0.2 and radius 0.006, and starts 0.15 left of the touch.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "vec3 c = texture2D(inputImageTexture, uv).rgb;\n" +
                "for (int i = 0; i < 24; i++) {\n" +
                "float f = float(i), h = fract(f * 0.618), t = fract(iTime * (0.2 + floor(h * 3.0) * 0.1) + fract(f * 0.755));\n" +
                "vec2 b = touch + vec2(h * 0.3 - 0.15 + sin(t * 12.0 + f) * 0.01, t * 0.6);\n" +
                "float r = 0.006 + fract(f * 0.57) * 0.014, d = length((uv - b) * vec2(width / height, 1.0));\n" +
                "c = mix(c, vec3(1.0, 0.96, 0.8), (1.0 - smoothstep(r * 0.8, r, d)) * smoothstep(0.0, r, d) * (1.0 - t)); }\n" +
                "gl_FragColor = vec4(c, 1.0); }\n");
        startTime = System.currentTimeMillis();
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, timeValue);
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
    protected void drawFrame() {
        super.drawFrame();
        timeValue = ((System.currentTimeMillis() - startTime) % 10000L) / 1000.0f;
    }
}
