/*
 * Renders in a handheld-console palette. bindShaderValues uploads the size of
 * Camera_Photo.filterPipeline and the static touch from setTouchPoint, converted to 0..1 of the
 * display with y flipped, at the uniform locations initShaderHandles found.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class GbFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Game Boy look: big pixels in the four-shade green palette, pixel size from the touch. */
    public GbFilter() {
        // Pixel size s = 2 + floor(touch.x * 14) runs from 2 to 15, and 16 only at exactly 1.0,
        // with each cell sampled at its centre. Luma is compared with 0.25, 0.5 and 0.75, and each
        // threshold passed moves to the next lighter shade. For example, l = 0.6 passes the first
        // two thresholds and takes the third shade.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\nfloat s = 2.0 + floor(touch.x * 14.0); vec2 p = (floor(gl_FragCoord.xy / s) + 0.5) * s;\n" +
                "float l = dot(texture2D(inputImageTexture, p / vec2(width, height)).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "vec3 c = mix(vec3(0.06, 0.22, 0.06), vec3(0.19, 0.38, 0.19), step(0.25, l));\n" +
                "c = mix(c, vec3(0.55, 0.67, 0.06), step(0.5, l));\n" +
                "gl_FragColor = vec4(mix(c, vec3(0.61, 0.74, 0.06), step(0.75, l)), 1.0);\n}");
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
