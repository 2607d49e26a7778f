/*
 * Locates the "HomeAdData" file in the app's internal files directory and writes strings to files
 * as UTF-8, replacing any earlier contents.
 */
package com.prinefen.glitchvideoeffect.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdDataStorage {

    private static String getFilesDirPath(Context context) {
        return context.getFilesDir().getPath();
    }

    public static File getHomeAdDataFile(Context context) {
        return new File(getFilesDirPath(context), "HomeAdData");
    }

    public static void writeFile(File file, String data) {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
