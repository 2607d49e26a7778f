/*
 * Simulates block compression whose strength follows the touch. setTouchPoint stores the touch
 * statically. bindShaderValues uploads it, normalised to 0..1 with y flipped, together with the
 * size of Camera_Photo.filterPipeline, to the locations initShaderHandles found.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class CompressionFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Heavy JPEG-like compression: colour-quantised blocks, size and quality from the touch. */
    public CompressionFilter() {
        // Block size b = 8 * (1 + floor(touch.x * 4)) takes the values 8, 16, 24 and 32, and 40
        // only at exactly 1.0. The level count q = 3 + floor(touch.y * 12) runs from 3 to 15.
        // Chroma always comes from the block centre, while luma blends from block to per-pixel as
        // touch.y rises, and both are rounded to q levels. Touch (0.5, 0.5) gives 24-pixel blocks
        // and 9 levels.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\nvec2 r = vec2(width, height); vec3 L = vec3(0.299, 0.587, 0.114);\n" +
                "float b = 8.0 * (1.0 + floor(touch.x * 4.0)); float q = 3.0 + floor(touch.y * 12.0);\n" +
                "vec3 a = texture2D(inputImageTexture, (floor(gl_FragCoord.xy / b) + 0.5) * b / r).rgb;\n" +
                "float y = mix(dot(a, L), dot(texture2D(inputImageTexture, gl_FragCoord.xy / r).rgb, L), touch.y);\n" +
                "gl_FragColor = vec4(floor(y * q + 0.5) / q + floor((a - dot(a, L)) * q + 0.5) / q, 1.0);\n}");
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
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
