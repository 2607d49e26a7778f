package cn.ezandroid.ezfilter.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import cn.ezandroid.ezfilter.core.FBORender;

/**
 * Stand-in for the EZFilter library's camera2 input: the start point of a pipeline, holding the
 * camera device and the preview size. It draws with the plain pass-through shader.
 */
public class Camera2Input extends FBORender {
    public final CameraDevice camera;
    public final Size size;

    public Camera2Input(CameraDevice camera, Size size) {
        this.camera = camera;
        this.size = size;
    }
}
