/*
 * Melts the image downward over time. A clock starts in the constructor, and drawFrame turns it
 * into the time that bindShaderValues uploads as iTime. The same call uploads the pipeline size
 * and the static touch set by setTouchPoint, normalised and y-flipped, to locations from
 * initShaderHandles.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class FallFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float time;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Falling pixels: columns melt downward over time, speed from the touch. */
    public FallFilter() {
        // Each 4-pixel column gets a speed factor of 0.5 plus a hash, scaled by 0.05 + 0.5 *
        // touch.x. d cycles from 0 to 1 and the sample moves up by d², so the image slides down
        // faster and faster, then snaps back. With touch.x = 0 and a factor of 1, one cycle takes
        // 20 s. step(uv.y, 1.0) blacks out samples taken past the top.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "void main() {\nvec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "float d = fract(iTime * (0.05 + 0.5 * touch.x) * (0.5 + fract(sin(floor(gl_FragCoord.x / 4.0) * 1.7) * 13.7)));\n" +
                "uv.y += d * d;\ngl_FragColor = texture2D(inputImageTexture, uv) * step(uv.y, 1.0);\n}");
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
        // Time in seconds since construction, wrapped at 60, so iTime stays below 60.
        time = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
