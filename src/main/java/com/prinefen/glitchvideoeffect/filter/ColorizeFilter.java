/*
 * Tints the image to a hue chosen by touch. bindShaderValues normalises the static touch point
 * from setTouchPoint to 0..1, with y flipped so that the bottom of the screen is 0. It uploads
 * that with the frame size to the uniforms initShaderHandles located.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class ColorizeFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Tints the image to one hue: touch x picks the hue, touch y the strength. */
    public ColorizeFilter() {
        // The hue line turns touch.x into a fully saturated colour; touch.x = 0 gives (1, 0, 0).
        // The tint keeps the pixel's luma and adds the hue's offset from grey, scaled by 1 - |2l -
        // 1|. That scale is 0 for black and white and 1 at mid grey, so the extremes stay neutral.
        // touch.y 0 leaves the image as it is and 1 applies the full tint.
        setFragmentShader("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform vec2 touch;\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\nvec3 c = texture2D(inputImageTexture, uv).rgb;\n" +
                "float l = dot(c, vec3(0.299, 0.587, 0.114));\n" +
                "vec3 hue = clamp(abs(mod(touch.x * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);\n" +
                "vec3 tint = l + (hue - 0.5) * (1.0 - abs(2.0 * l - 1.0));\n" +
                "gl_FragColor = vec4(mix(c, tint, touch.y), 1.0);\n}");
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
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        touchLocation = GLES20.glGetUniformLocation(mProgramHandle, "touch");
    }
}
