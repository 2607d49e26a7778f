/*
 * Splits the red and green channels in opposite directions while blue stays in place. The amount
 * follows the touch's distance from screen centre. setTouchPoint stores the touch in static fields
 * shared by all instances, and bindShaderValues normalises it and uploads it with the pipeline
 * size.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class RgFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Splits the red and green channels apart; the touch sets the offset. */
    public RgFilter() {
        // The full sample supplies blue and alpha; red and green are replaced, so touch (0.5, 0)
        // gives o = (0, -0.05) and pulls red and green apart vertically.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "vec2 o = (touch - 0.5) * 0.1;\n" +
                "vec4 c = texture2D(inputImageTexture, uv);\n" +
                "c.r = texture2D(inputImageTexture, uv + o).r;\n" +
                "c.g = texture2D(inputImageTexture, uv - o).g;\n" +
                "gl_FragColor = c;\n" +
                "}\n");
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
        // x / widthPixels maps the touch to 0..1; y is flipped because screen rows count downward.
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
