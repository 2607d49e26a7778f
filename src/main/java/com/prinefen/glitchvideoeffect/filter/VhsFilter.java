/*
 * Draws a VHS-tape look over the input frame, using the vhs_noise drawable as a second texture for
 * noise. The constructor bakes a virtual tape resolution from the display size into the shader
 * source and starts a clock. drawFrame advances that clock unless the static paused flag is set,
 * and bindShaderValues uploads the resulting phase as iTime, whose location initShaderHandles
 * looks up. The shader chains tape-crease shifts, switching noise, a chroma offset and rotation in
 * YIQ, white streak noise, a noise-driven flicker and a final YIQ gain.
 */
package com.prinefen.glitchvideoeffect.filter;

import android.content.Context;
import android.opengl.GLES20;

import cn.ezandroid.ezfilter.extra.MultiBitmapInputRender;

import com.prinefen.glitchvideoeffect.R;

public class VhsFilter extends MultiBitmapInputRender {
    private String timeUniformName = "iTime";
    private int timeLocation;
    private float timeValue;
    private long startTime, elapsedTime;
    /**
     * Shared by every instance. While true, drawFrame keeps the last elapsed time, so the picture
     * freezes in time. The start is not moved, so on resume the elapsed time jumps ahead by the
     * paused span.
     */
    public static boolean paused = false;

    private static final String[] imageSources = {
            toDrawableUri(String.valueOf(R.drawable.vhs_noise))
    };

    public static String toDrawableUri(final String drawable) {
        return "drawable://" + drawable;
    }

    public VhsFilter(Context context) {
        super(context, imageSources);
        // Both products are computed as ints before the division and widening. On a 1080×1920
        // display, h = 1080*900/720 = 1350 and w = 1920*720/1280 = 1080, so VHSRES becomes
        // vec2(1080.0,1350.0).
        float h = context.getResources().getDisplayMetrics().widthPixels * 900 / 720;
        float w = (float) (context.getResources().getDisplayMetrics().heightPixels * 720 / 1280);
        // In vhsTex2D the two taps are weighted (1,0,0) and (0,1,1), so luma comes only from uv
        // and both chroma channels from one tape pixel to the left. This offsets colour to the
        // right of brightness. A uv outside 0..1 gives a 0.1 grey border. The crease shifts x left
        // by up to 8 tape pixels where the sine band exceeds 0.9. The last step maps YIQ to
        // (0.1+0.5Y, 2I-0.1, 1.4Q).
        setFragmentShader("precision mediump float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float iTime;\n" +
                "uniform float amount;\n" +
                "#define V vec2(0.,1.)\n" +
                "#define PI 3.14159265\n" +
                "#define HUGE 1E9\n" +

                "#define VHSRES vec2(" + w + "," + h + ")\n" + // resolution

                "#define saturate(i) clamp(i,0.,1.)\n" +
                "#define lofi(i,d) floor(i/d)*d\n" +
                "#define validuv(v) (abs(v.x-0.5)<0.5&&abs(v.y-0.5)<0.5)\n" +

                "float v2random( vec2 uv ) {\n" +
                "return texture2D( inputImageTexture2, mod( uv, vec2( 1.0 ) ) ).x;\n" +
                "}\n" +
                "mat2 rotate2D( float t ) {\n" +
                "return mat2( cos( t ), sin( t ), -sin( t ), cos( t ) );\n" +
                "}\n" +

                "vec3 rgb2yiq( vec3 rgb ) {\n" +
                "return mat3( 0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312 ) * rgb;\n" +
                "}\n" +
                "vec3 yiq2rgb( vec3 yiq ) {\n" +
                "return mat3( 1.000, 1.000, 1.000, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703 ) * yiq;\n" +
                "}\n" +

                "#define SAMPLES 2\n" +

                "vec3 vhsTex2D( vec2 uv, float rot ) {\n" +
                "if ( validuv( uv ) ) {\n" +
                "vec3 yiq = vec3( 0.0 );\n" +
                "for ( int i = 0; i < SAMPLES; i ++ ) {\n" +
                "yiq += (\n" +
                "rgb2yiq( texture2D( inputImageTexture, uv - vec2( float( i ), 0.0 ) / VHSRES ).xyz ) *\n" +
                "vec2( float( i ), float( SAMPLES - 1 - i ) ).yxx / float( SAMPLES - 1 )\n" +
                ") / float( SAMPLES ) * 2.0;\n" +
                "}\n" +
                "if ( rot != 0.0 ) { yiq.yz = rotate2D( rot ) * yiq.yz; }\n" +
                "return yiq2rgb( yiq );\n" +
                "}\n" +
                "return vec3( 0.1, 0.1, 0.1 );\n" + // border color
                "}\n" +

                "void main() {\n" +
                "vec2 uv = gl_FragCoord.xy / VHSRES;\n" +
                "float time = iTime;\n" +
                "vec2 uvn = uv;\n" +
                "vec3 col = vec3( 0.0, 0.0, 0.0 );\n" +

                // tape crease
                "float tcPhase = smoothstep( 0.9, 0.96, sin( uvn.y * 8.0 - ( time + 0.14 * v2random( time * vec2( 0.67, 0.59 ) ) ) * PI * 1.2 ) );\n" +
                "float tcNoise = smoothstep( 0.3, 1.0, v2random( vec2( uvn.y * 4.77, time ) ) );\n" +
                "float tc = tcPhase * tcNoise;\n" +
                "uvn.x = uvn.x - tc / VHSRES.x * 8.0;\n" +

                // switching noise
                "float snPhase = smoothstep( 6.0 / VHSRES.y, 0.0, uvn.y );\n" +
                "uvn.y += snPhase * 0.3;\n" +
                "uvn.x += snPhase * ( ( v2random( vec2( uv.y * 100.0, time * 10.0 ) ) - 0.5 ) / VHSRES.x * 24.0 );\n" +

                "col = vhsTex2D( uvn, tcPhase * 0.2 + snPhase * 2.0 );\n" +

                // color noise
                "float cn = tcNoise * ( 0.3 + 0.7 * tcPhase );\n" +
                "if ( 0.29 < cn ) {\n" +
                "vec2 uvt = ( uvn + V.yx * v2random( vec2( uvn.y, time ) ) ) * vec2( 0.1, 1.0 );\n" +
                "float n0 = v2random( uvt );\n" +
                "float n1 = v2random( uvt + V.yx / VHSRES.x );\n" +
                "if ( n1 < n0 ) {\n" +
                "col = mix( col, 2.0 * V.yyy, pow( n0, 10.0 ) );\n" +
                "}\n" +
                "}\n" +

                // ac beat
                "col *= 0.9 + 0.1 * texture2D( inputImageTexture2, mod( uvn * vec2( 1.0, 1.0 ) + time * vec2( 5.97, 4.45 ), vec2( 1.0 ) ) ).xyz;\n" +

                "col = saturate( col );\n" +
                "col = rgb2yiq( col );\n" +
                "col = vec3( 0.1, -0.1, 0.0 ) + vec3( 0.5, 2.0, 1.4 ) * col;\n" +
                "col = yiq2rgb( col );\n" +

                "gl_FragColor = vec4( col, 1.0 );\n" +
                "}");
        // The clock starts at construction; drawFrame() measures elapsed time from here.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        // Uploads whatever timeValue the latest drawFrame computed, which is 0 before the first
        // one.
        GLES20.glUniform1f(timeLocation, timeValue);
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        timeLocation = GLES20.glGetUniformLocation(mProgramHandle, timeUniformName);
    }

    @Override
    protected void drawFrame() {
        super.drawFrame();
        if (!paused) {
            // Elapsed time is measured against the start set in the constructor or at the last
            // reset.
            elapsedTime = System.currentTimeMillis() - startTime;
            // restart the clock every 50 seconds
            if (elapsedTime > 50 * 1000) {
                startTime = System.currentTimeMillis();
            }
        }
        // Converts seconds to a phase of 0.05·2π per second, so 10 s gives iTime ≈ 3.1416. Near
        // the 50-second reset it reaches about 15.7, then drops back to near 0.
        timeValue = (elapsedTime / 1000.0f) * 2 * 3.14159f * 0.05f;
    }
}
