/*
 * Finds edges with a 3×3 Sobel operator on luma and shows them tinted by the pixel's own colour
 * over a dim copy of the frame. The touch's height sets edge brightness. Touch pixels from the
 * static setTouchPoint are normalised in bindShaderValues, and the frame size is used both to step
 * one pixel at a time and to normalise coordinates.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class MagnitudeFilter extends FilterRender {
    /**
     * Shared by all instances. The default binds touch.y = 1, the brightest edges.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Sobel edge magnitude as edges glowing in the image's colours, brighter the higher the touch. */
    public MagnitudeFilter() {
        // The loop samples nine neighbours one pixel apart. x·(2 − |y|) gives the weights −1/−2/−1
        // and 1/2/1 of the horizontal Sobel kernel, and y·(2 − |x|) gives the vertical kernel. The
        // output is 0.1 of the colour plus the gradient length × mix(1, 10, touch.y) × (0.4 +
        // colour). On flat areas g is 0, so only the 10% copy shows.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec2 r = vec2(width, height), g = vec2(0.0);\n" +
                "for (int i = -1; i < 2; i++) for (int j = -1; j < 2; j++) { float x = float(i), y = float(j);\n" +
                "g += dot(texture2D(inputImageTexture, (gl_FragCoord.xy + vec2(x, y)) / r).rgb, vec3(0.3, 0.59, 0.11)) * vec2(x * (2.0 - abs(y)), y * (2.0 - abs(x))); }\n" +
                "vec3 k = texture2D(inputImageTexture, gl_FragCoord.xy / r).rgb;\n" +
                "gl_FragColor = vec4(k * 0.1 + length(g) * mix(1.0, 10.0, touch.y) * (0.4 + k), 1.0); }");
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
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example: touchY at the bottom edge of the display gives touch.y = 0, so the gain is ×1.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
