package cn.ezandroid.ezfilter.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Stand-in for the EZFilter library's base render (not served by any registry here): one GL
 * program built from a vertex and a fragment shader, drawn as a full-screen quad. Under
 * Robolectric the GLES20 calls do nothing.
 */
public class GLRender {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "gl_Position = position;\n" +
            "textureCoordinate = inputTextureCoordinate;\n" +
            "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    protected String mVertexShader = VERTEX_SHADER;
    protected String mFragmentShader = FRAGMENT_SHADER;
    /** The GL program, 0 until the first frame. */
    protected int mProgramHandle;
    protected int mPositionHandle;
    protected int mTextureCoordHandle;
    protected int mTextureHandle;
    private boolean initialized;
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);

    /** Draws one frame, building the program first on the first call. */
    public void onDrawFrame() {
        if (!initialized) {
            mProgramHandle = buildProgram(mVertexShader, mFragmentShader);
            initShaderHandles();
            initialized = true;
        }
        drawFrame();
    }

    /** Looks up the handles of the program's attributes and uniforms. */
    protected void initShaderHandles() {
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "position");
        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramHandle, "inputTextureCoordinate");
        mTextureHandle = GLES20.glGetUniformLocation(mProgramHandle, "inputImageTexture");
    }

    /** Binds the uniforms of one frame. */
    protected void bindShaderValues() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(mTextureHandle, 0);
    }

    /** Draws one frame with the program. */
    protected void drawFrame() {
        GLES20.glUseProgram(mProgramHandle);
        bindShaderValues();
        quad.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        quad.position(2);
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int buildProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
