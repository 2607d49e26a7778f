/*
 * Applies a second GBA-style look with glare. setPosition stores the glare centre statically.
 * bindShaderValues normalises it to 0..1 with y flipped and uploads it with the pipeline size at
 * locations from initShaderHandles.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Gba2Filter extends FilterRender {
    private static float positionX, positionY;
    private int widthLocation, heightLocation, positionLocation;

    public static void setPosition(float x, float y) {
        positionX = x; positionY = y;
    }

    /** Second GBA look: dithered low-res colour with a screen glare at the position. */
    public Gba2Filter() {
        // Cells are width / 160 pixels, at least 2. The m term is a 2 x 2 ordered dither, adding
        // 0.125, 0.625, 0.875 and 0.375 for cells (0,0), (1,0), (0,1) and (1,1) before flooring to
        // eight levels, 0 to 7 sevenths. The aspect-corrected glare vector times the matrix as a
        // row vector gives (x + y, 3(y - x)). So the glare fades three times slower along the
        // rising diagonal, and the pixel at the position itself is 70% white.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 position;\n" +
                "void main() {\n" +
                "vec2 r = vec2(width, height); float s = max(r.x / 160.0, 2.0); vec2 g = floor(gl_FragCoord.xy / s);\n" +
                "vec3 c = texture2D(inputImageTexture, (g + 0.5) * s / r).rgb; vec2 m = mod(g, 2.0);\n" +
                "c = floor(c * 7.0 + (m.x * 2.0 + m.y * 3.0 - 4.0 * m.x * m.y + 0.5) / 4.0) / 7.0;\n" +
                "vec2 d = (gl_FragCoord.xy / r - position) * vec2(r.x / r.y, 1.0) * mat2(1.0, 1.0, -3.0, 3.0);\n" +
                "gl_FragColor = vec4(mix(c, vec3(1.0), 0.7 * exp(-4.0 * length(d))), 1.0);\n}");
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        widthLocation = GLES20.glGetUniformLocation(mProgramHandle, "width");
        heightLocation = GLES20.glGetUniformLocation(mProgramHandle, "height");
        positionLocation = GLES20.glGetUniformLocation(mProgramHandle, "position");
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.getWidth());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.getHeight());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(positionLocation, positionX / metrics.widthPixels, 1.0f - positionY / metrics.heightPixels);
    }
}
