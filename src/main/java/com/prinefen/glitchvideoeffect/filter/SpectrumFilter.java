/*
 * Recolours each pixel by its brightness. Luma picks a hue on a colour wheel that rotates over
 * time. The colour is then dimmed for dark pixels, and only the frame size and a wrapping seconds
 * clock are uploaded.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class SpectrumFilter extends FilterRender {
    private int widthLocation, heightLocation, timeLocation;
    private long startTime;
    private float timeValue;

    /** Maps brightness onto a rainbow spectrum that cycles over time. */
    public SpectrumFilter() {
        // The dot product with standard luma weights gives l, and the hue turns once every 10 s,
        // six full turns per 60 s wrap; black at time 0 gives h = 0 and rgb = (1, 0, 0), scaled by
        // 0.4 to a dim red, and brightness spans 0.4..1.0 of full.
        setFragmentShader("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
                "uniform float height;\nuniform float iTime;\nvoid main() {\n" +
                "vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "float l = dot(texture2D(inputImageTexture, uv).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "float h = fract(l + iTime * 0.1);\n" +
                "vec3 rgb = clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);\n" +
                "gl_FragColor = vec4(rgb * (0.4 + 0.6 * l), 1.0);\n}");
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, "iTime");
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        // Updated only after the base draw returns; 0 before the first call.
        timeValue = (System.currentTimeMillis() - startTime) % 60000 / 1000f;
    }
}
