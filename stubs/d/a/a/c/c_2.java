package d.a.a.c;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Stand-in for the EZFilter library's camera2 input: the start point of a pipeline, holding the
 * camera device and the preview size. It draws with the plain pass-through shader.
 */
public class c_2 extends d.a.a.d.a {
    public final CameraDevice camera;
    public final Size size;

    public c_2(CameraDevice camera, Size size) {
        this.camera = camera;
        this.size = size;
    }
}
