package com.prinefen.glitchvideoeffect.filter;

import android.opengl.GLES20;

import com.prinefen.glitchvideoeffect.Camera_Photo;

public class LowResFilter extends d.a.a.d.b_2 {
    private int widthLocation;
    private int heightLocation;

    /**
     * The uniforms are 0.3 times the frame size, so gl_FragCoord * 0.3 / iResolution runs 0..1
     * across the frame; uv then snaps to a VHSRES grid: with a width uniform of 300, x = 150 gives
     * floor(150 * 0.3 / 300 * 320) / 320 = 0.15.
     */
    public LowResFilter() {
        a("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float amount;\n" +
                "uniform float width;\n" +
                "uniform float height;" +
                "\n" +
                "#define iResolution vec2(width,height)\n" +
                "#define VHSRES vec2(320.0,240.0)\n" +
                "void main() {\n" +
                "vec2 uv = floor(gl_FragCoord.xy * 0.3 / iResolution * VHSRES) / VHSRES;\n" +
                "gl_FragColor = texture2D( inputImageTexture, uv );\n" +
                "}");
    }

    @Override
    protected void e() {
        super.e();
        // Both uniforms are 0.3 times the pipeline's values, so 1000 becomes 300.
        GLES20.glUniform1f(widthLocation, Camera_Photo.filterPipeline.g() * 0.3f);
        GLES20.glUniform1f(heightLocation, Camera_Photo.filterPipeline.e() * 0.3f);
    }

    @Override
    protected void o() {
        super.o();
        widthLocation = GLES20.glGetUniformLocation(f, "width");
        heightLocation = GLES20.glGetUniformLocation(f, "height");
    }

    @Override
    protected void y() {
        super.y();
    }
}
