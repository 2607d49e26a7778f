/*
 * Magnifies a round area centred on the touch point like a fisheye lens and darkens a thin ring at
 * its edge. Everything outside the circle is unchanged. The static setTouchPoint stores screen
 * pixels that bindShaderValues normalises to 0..1, and the shader uses them directly as the lens
 * centre.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import cn.ezandroid.ezfilter.core.FilterRender;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class LensFilter extends FilterRender {
    /**
     * Shared by all instances. The default (0, 0) binds touch as (0, 1), putting the lens centre
     * at the top-left corner.
     */
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Fisheye lens: a round area around the touch point is magnified towards its centre. */
    public LensFilter() {
        // t is the distance from the touch, corrected for aspect ratio and divided by a radius of
        // 0.3 of the height, then clamped to [0, 1]. The sampling scale is mix(0.35, 1, t²). At
        // the centre it is 0.35, about 2.9× magnification. At t = 0.5 it is 0.5125. At t = 1 it is
        // 1, the unmagnified edge. The rim loses up to 40% brightness for t between 0.9 and 0.99.
        // The step term sets this to 0 once t reaches 1, so the area outside keeps its colour.
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec2 uv = gl_FragCoord.xy / vec2(width, height);\n" +
                "float t = clamp(length((uv - touch) * vec2(width / height, 1.0)) / 0.3, 0.0, 1.0);\n" +
                "vec3 c = texture2D(inputImageTexture, touch + (uv - touch) * mix(0.35, 1.0, t * t)).rgb;\n" +
                "gl_FragColor = vec4(c * (1.0 - 0.4 * smoothstep(0.9, 1.0, t) * step(t, 0.99)), 1.0); }");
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
        // Because the lens centre uses these values directly, the touch maps to the same
        // normalised position in the frame as on the display.
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
