/*
 * Animates blocks of the image falling away. A clock starts in the constructor, drawFrame updates
 * time, and bindShaderValues uploads it as iTime. The same call uploads the frame size and the
 * static touch from setTouchPoint, normalised and y-flipped, to the locations initShaderHandles
 * looked up.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Fall2Filter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float time;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Falling tiles: blocks of the image drop down over time, block size from the touch. */
    public Fall2Filter() {
        // Blocks are s = 16 + 16 * floor(touch.x * 7) pixels (16 to 112), and the animation
        // repeats every 5 s. Each block starts falling after 4 * hash seconds and drops o = 3f²
        // block heights f seconds after that. It fades as it drops and is gone at o = 15, about
        // 2.24 s in. A pixel checks the 16 block rows at and above it, since a visible block has
        // fallen less than 15 rows. Looping k downward lets the nearest covering block win, and
        // pixels no block covers stay black.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "float h(vec2 v) { return fract(sin(dot(v, vec2(1.3, 7.1))) * 13.7); }\nvoid main() {\n" +
                "vec2 r = vec2(width, height); vec2 p = gl_FragCoord.xy; vec3 c = vec3(0.0);\n" +
                "float s = 16.0 + floor(touch.x * 7.0) * 16.0; float t = mod(iTime, 5.0);\nfor (int k = 15; k >= 0; k--) {\n" +
                "float j = floor(p.y / s) + float(k); float f = max(t - 4.0 * h(vec2(floor(p.x / s), j)), 0.0);\n" +
                "float o = 3.0 * f * f; float y = p.y / s + o - j;\nif (o < 15.0 && y >= 0.0 && y < 1.0 && j * s < r.y)\n" +
                "c = texture2D(inputImageTexture, vec2(p.x, p.y + o * s) / r).rgb * (1.0 - o / 15.0);\n}\n" +
                "gl_FragColor = vec4(c, 1.0);\n}");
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
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
        GLES20.glUniform1f(timeLocation, time);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Wrapping at 60 s keeps the 5-second shader cycle continuous, because 60 is a multiple of
        // 5.
        time = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
