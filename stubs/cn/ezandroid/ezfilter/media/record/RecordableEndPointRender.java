package cn.ezandroid.ezfilter.media.record;

import cn.ezandroid.ezfilter.core.GLRender;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the EZFilter library's recorder, an end point of a pipeline. It encodes no real
 * video: stopping leaves an empty file at its path.
 */
public class RecordableEndPointRender extends GLRender {
    private final String path;
    private boolean recording;

    /**
     * Both flags are ignored here, unlike EZFilter's recorder, which uses them to choose the
     * tracks.
     */
    public RecordableEndPointRender(String path, boolean recordVideo, boolean recordAudio) {
        this.path = path;
    }

    public void startRecording() {
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops recording and leaves the file at the path. */
    public void stopRecording() {
        recording = false;
        try {
            new File(path).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
