/*
 * Builds an emoji mosaic from the camera frame. The constructor passes the emoji atlas to
 * MultiBitmapInputRender as a second texture. bindShaderValues uploads the size of
 * Camera_Photo.filterPipeline and the static touch point from setTouchPoint, normalised to 0..1
 * with y flipped, at the locations initShaderHandles found.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.extra.MultiBitmapInputRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;
import com.prinefen.glitchvideoeffect.R;

public class EmojiFilter extends MultiBitmapInputRender {
    private static final String[] imageSources = {"drawable://" + R.drawable.emoji_texture};
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Emoji mosaic: each cell shows the atlas tile for its brightness; touch y sets the cell size. */
    public EmojiFilter(Context context) {
        super(context, imageSources);
        // Cell size floor(mix(8, 64, touch.y)) gives 8 pixels at the bottom of the screen and 36
        // at the middle. The cell-centre brightness picks tile i of 16 across the atlas, capped at
        // 15 so that white (16) stays in range. The tile is output as it is, alpha included, so
        // none of the camera colour survives.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture2; uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "#define N 16.0\n" +
                "void main() { float s = floor(mix(8.0, 64.0, touch.y)); vec2 f = fract(gl_FragCoord.xy / s);\n" +
                "vec3 c = texture2D(inputImageTexture, (floor(gl_FragCoord.xy / s) + 0.5) * s / vec2(width, height)).rgb;\n" +
                "float i = min(floor(dot(c, vec3(0.3, 0.59, 0.11)) * N), N - 1.0);\n" +
                "gl_FragColor = texture2D(inputImageTexture2, vec2((i + f.x) / N, 1.0 - f.y)); }");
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
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
