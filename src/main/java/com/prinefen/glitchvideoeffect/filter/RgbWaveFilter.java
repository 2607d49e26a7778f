/*
 * Splits red and blue along an offset that oscillates over time, scaled by how far the touch is
 * from screen centre. The constructor records a start time, and drawFrame turns elapsed time into
 * a 0..10 s value. bindShaderValues uploads it with the frame size and the normalised touch.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class RgbWaveFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Splits the colour channels by an offset that waves over time; the touch sets the amplitude. */
    public RgbWaveFilter() {
        // The x offset swings once per second and varies with height, y once every two seconds;
        // amplitude is 0 at the centre and about 0.057 at a corner (0.707 × 0.08).
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch; uniform float iTime;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "vec2 o = vec2(sin(iTime * 6.2832 + uv.y * 10.0), cos(iTime * 3.1416)) * distance(touch, vec2(0.5)) * 0.08;\n" +
                "vec4 c = texture2D(inputImageTexture, uv); c.r = texture2D(inputImageTexture, uv + o).r;\n" +
                "c.b = texture2D(inputImageTexture, uv - o).b; gl_FragColor = c;\n" +
                "}\n");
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
        // timeValue is only refreshed after a draw returns, so it is 0 until then.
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
        // Wraps every 10 s, a whole number of cycles for both the 1 Hz sine and the 0.5 Hz cosine,
        // so the wrap is nearly invisible; 12.5 s elapsed gives 2.5.
        timeValue = ((System.currentTimeMillis() - startTime) % 10000L) / 1000.0f;
    }
}
