package com.prinefen.glitchvideoeffect.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.DisplayMetrics;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class ClonesFilter extends d.a.a.d.b_2 {
    private static float touchX, touchY;
    private int widthLocation, heightLocation, touchLocation;

    /** Blends ghost copies of the image, each shifted further toward the touch point. */
    public ClonesFilter() {
        a("precision mediump float;\nuniform sampler2D inputImageTexture;\nuniform float width;\n" +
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
    protected void e() {
        super.e();
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.g());
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.e());
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        GLES20.glUniform2f(touchLocation, touchX / metrics.widthPixels, 1.0f - touchY / metrics.heightPixels);
    }

    @Override
    protected void o() {
        super.o();
        widthLocation = GLES20.glGetUniformLocation(f, "width");
        heightLocation = GLES20.glGetUniformLocation(f, "height");
        touchLocation = GLES20.glGetUniformLocation(f, "touch");
    }
}
