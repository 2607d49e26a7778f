package d.a.a.f.a;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the EZFilter library's recorder, an end point of a pipeline. It encodes no real
 * video: stopping leaves an empty file at its path.
 */
public class c_2 extends d.a.a.d.c_2 {
    private final String path;
    private boolean recording;

    public c_2(String path, boolean recordVideo, boolean recordAudio) {
        this.path = path;
    }

    /** Starts recording. */
    public void a() {
        recording = true;
    }

    /** Whether it is recording. */
    public boolean b() {
        return recording;
    }

    /** Stops recording and leaves the file at the path. */
    public void c() {
        recording = false;
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
