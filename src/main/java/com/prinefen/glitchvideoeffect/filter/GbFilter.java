package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class GbFilter extends d.a.a.d.b_2 {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Game Boy look: big pixels in the four-shade green palette, pixel size from the touch. */
    public GbFilter() {
        a("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\nfloat s = 2.0 + floor(touch.x * 14.0); vec2 p = (floor(gl_FragCoord.xy / s) + 0.5) * s;\n" +
                "float l = dot(texture2D(inputImageTexture, p / vec2(width, height)).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "vec3 c = mix(vec3(0.06, 0.22, 0.06), vec3(0.19, 0.38, 0.19), step(0.25, l));\n" +
                "c = mix(c, vec3(0.55, 0.67, 0.06), step(0.5, l));\n" +
                "gl_FragColor = vec4(mix(c, vec3(0.61, 0.74, 0.06), step(0.75, l)), 1.0);\n}");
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
