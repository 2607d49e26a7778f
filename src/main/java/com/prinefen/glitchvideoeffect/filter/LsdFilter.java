/*
 * Swirls the frame around the touch point in waves that travel outward over time. It then rotates
 * the hue in rings that grow with distance and time. Touch pixels stored by the static
 * setTouchPoint are normalised in bindShaderValues. drawFrame advances the clock that is bound as
 * iTime.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class LsdFilter extends FilterRender {
    /**
     * Shared by all instances. The default binds touch as (0, 1), the top-left corner.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Psychedelic: the image swirls around the touch point, its hue cycling in rings. */
    public LsdFilter() {
        // d is the offset from the touch in 0..1 coordinates and l is its length. The swirl angle
        // r = sin(iTime − 8l) × 1.5 / (1 + 6l) peaks at ±1.5 rad at the centre and drops to a
        // seventh of that at l = 1. The sample point is d rotated by r and added back to the
        // touch. The hue angle 2·iTime + 15l rotates colour about the grey axis with the same
        // Rodrigues form as a hue rotation. It is not clamped, so channels can leave [0, 1].
        setFragmentShader("precision mediump float; uniform float iTime;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec2 uv = gl_FragCoord.xy / vec2(width, height); vec2 d = uv - touch; float l = length(d), r = sin(iTime - l * 8.0) * 1.5 / (1.0 + l * 6.0);\n" +
                "vec3 c = texture2D(inputImageTexture, touch + mat2(cos(r), sin(r), -sin(r), cos(r)) * d).rgb;\n" +
                "float a = iTime * 2.0 + l * 15.0; vec3 k = vec3(0.57735);\n" +
                "gl_FragColor = vec4(c * cos(a) + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - cos(a)), 1.0); }");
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
        // Example: a touch at the centre of the display gives (0.5, 0.5), the centre of the swirl.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Seconds since construction, modulo 60, so the swirl phase wraps every minute.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
