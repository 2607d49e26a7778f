/*
 * Animates a datamosh. Besides the static touch point from setTouchPoint, each instance keeps a
 * clock started in its constructor. drawFrame advances time, and bindShaderValues uploads it as
 * iTime along with the pipeline size and the normalised touch, at locations from
 * initShaderHandles.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class DataFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float time;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Datamosh: blocks displaced along streaks over time, amount from the touch. */
    public DataFilter() {
        // Work is done in 16-pixel blocks, and t steps five times a second, so the pattern changes
        // in jumps. Strength a runs from 0.1 to 1 with touch.x. A block row moves when its hash is
        // at most 0.6a, by up to 0.25a of the width and 0.05a of the height. A fract term ramps
        // the move across columns into streaks, the in-block offset is kept, and fract wraps
        // samples that leave the frame.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "float h(vec2 v) { return fract(sin(dot(v, vec2(1.3, 7.1))) * 13.7); }\nvoid main() {\n" +
                "vec2 r = vec2(width, height); vec2 p = gl_FragCoord.xy; vec2 b = floor(p / 16.0);\n" +
                "float t = floor(iTime * 5.0); float a = 0.1 + 0.9 * touch.x;\n" +
                "vec2 m = step(h(vec2(b.y, t)), a * 0.6) * (vec2(h(b.yy + t), h(b.yy - t)) - 0.5) * vec2(0.5, 0.1) * a;\n" +
                "p = floor(b - m * fract(b.x * 0.05 + h(vec2(t))) * r / 16.0) * 16.0 + mod(p, 16.0);\n" +
                "gl_FragColor = texture2D(inputImageTexture, fract(p / r));\n}");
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
        // Elapsed time wraps every 60 s, so iTime stays below 60. It is set after super.drawFrame
        // and stays 0 until the first frame has finished.
        time = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
