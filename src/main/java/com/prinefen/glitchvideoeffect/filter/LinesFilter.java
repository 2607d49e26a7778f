package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class LinesFilter extends d.a.a.d.b_2 {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Dark scanlines across the image, the denser the higher the touch. */
    public LinesFilter() {
        a("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() { vec2 uv = gl_FragCoord.xy / vec2(width, height); vec3 c = texture2D(inputImageTexture, uv).rgb;\n" +
                "float s = 0.5 + 0.5 * sin(uv.y * mix(20.0, 400.0, touch.y) * 6.2832);\n" +
                "gl_FragColor = vec4(c * mix(0.3, 1.15, s), 1.0); }");
    }

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    @Override
    protected void o() {
        super.o();
        widthLocation = GLES20.glGetUniformLocation(f, "width");
        heightLocation = GLES20.glGetUniformLocation(f, "height");
        touchLocation = GLES20.glGetUniformLocation(f, "touch");
    }

    @Override
    protected void e() {
        super.e();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.g());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.e());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }
}
