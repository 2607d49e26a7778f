/*
 * Applies a GBA-style screen with a light source that is set separately from the touch filters,
 * through setPosition. The position is kept statically and shared by all instances.
 * bindShaderValues normalises it to 0..1 of the display with y flipped and uploads it with the
 * pipeline size at the locations initShaderHandles looked up.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class Gba1Filter extends FilterRender {
    private static float positionX, positionY;
    private int widthLocation, heightLocation, positionLocation;

    public static void setPosition(float x, float y) {
        positionX = x; positionY = y;
    }

    /** Game Boy Advance look: low-res 15-bit colour, light pixel grid, lit from the position. */
    public Gba1Filter() {
        // Cells are width / 240 pixels, at least 2, so a 1080-wide frame gives 4.5. Channels round
        // to 31 steps. The first 20% of each cell in x or y is dimmed to 80% to draw the grid. The
        // distance d from the position, in 0..1 units, brightens nearby pixels: at d = 0 the
        // colour is c * 1.1 + 0.25, and the added glow ends at d = 0.5.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 position;\n" +
                "void main() {\nvec2 r = vec2(width, height); float s = max(r.x / 240.0, 2.0); vec2 g = gl_FragCoord.xy / s;\n" +
                "vec3 c = floor(texture2D(inputImageTexture, (floor(g) + 0.5) * s / r).rgb * 31.0 + 0.5) / 31.0;\n" +
                "vec2 f = fract(g); c *= 0.8 + 0.2 * step(0.2, min(f.x, f.y));\n" +
                "float d = length(gl_FragCoord.xy / r - position);\n" +
                "gl_FragColor = vec4(c * (1.1 - 0.4 * d) + 0.25 * max(0.0, 1.0 - 2.0 * d), 1.0);\n}");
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
