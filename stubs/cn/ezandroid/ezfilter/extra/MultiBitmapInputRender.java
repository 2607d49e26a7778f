package cn.ezandroid.ezfilter.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import cn.ezandroid.ezfilter.core.FilterRender;

/**
 * Stand-in for the EZFilter library's filter with extra images: each path "drawable://<id>" is
 * decoded from the app's resources and bound as inputImageTexture2, inputImageTexture3, ...
 */
public class MultiBitmapInputRender extends FilterRender {
    private static final String DRAWABLE = "drawable://";
    private final Context context;
    private final String[] paths;
    private final int[] textures;
    private final int[] handles;

    public MultiBitmapInputRender(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
        textures = new int[paths.length];
        handles = new int[paths.length];
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        GLES20.glGenTextures(paths.length, textures, 0);
        for (int i = 0; i < paths.length; i++) {
            int id = Integer.parseInt(paths[i].substring(DRAWABLE.length()));
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
            handles[i] = GLES20.glGetUniformLocation(mProgramHandle, "inputImageTexture" + (i + 2));
        }
    }

    @Override
    protected void bindShaderValues() {
        super.bindShaderValues();
        for (int i = 0; i < paths.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(handles[i], i + 1);
        }
    }
}
