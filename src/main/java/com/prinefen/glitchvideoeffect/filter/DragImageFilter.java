package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class DragImageFilter extends d.a.a.d.b_2 {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    public static void setTouchPoint(float x, float y) {
        touchX = x; touchY = y;
    }

    /** Drags the image from the touch: pixels right of it repeat the touched column. */
    public DragImageFilter() {
        a("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture; uniform float width; uniform float height; uniform vec2 touch;\n" +
                "void main() {\nvec2 uv = gl_FragCoord.xy / vec2(width, height);\nuv.x = min(uv.x, touch.x);\n" +
                "gl_FragColor = texture2D(inputImageTexture, uv);\n}");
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
