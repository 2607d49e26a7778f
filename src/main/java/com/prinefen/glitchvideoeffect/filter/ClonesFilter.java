/*
 * Blends ghost copies driven by the last touch. setTouchPoint keeps the touch in static fields
 * shared by every instance. bindShaderValues converts it to 0..1 with y flipped and uploads it,
 * with the pipeline size, to the uniform locations initShaderHandles looked up.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class ClonesFilter extends FilterRender {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Blends ghost copies of the image, each shifted further toward the touch point. */
    public ClonesFilter() {
        // The weights 0.4 + 4 x 0.15 sum to 1, so overall brightness is kept. Copy i is offset by
        // (touch - 0.5) * i * 0.1. A centred touch gives no offset and the plain image, while a
        // touch at the right edge shifts the copies by 0.05, 0.1, 0.15 and 0.2 of the width.
        setFragmentShader("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform vec2 touch;\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "vec3 col = texture2D(inputImageTexture, uv).rgb * 0.4;\nfor (int i = 1; i <= 4; i++) {\n" +
                "col += texture2D(inputImageTexture, uv - (touch - 0.5) * float(i) * 0.1).rgb * 0.15;\n}\n" +
                "gl_FragColor = vec4(col, 1.0);\n}");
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
