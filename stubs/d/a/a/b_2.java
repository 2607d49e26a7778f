package d.a.a;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZFilter library's camera2 builder: a(device, size) starts it, a_5 adds a
 * filter, a_6 a recorder, and c(view) builds the pipeline and attaches it to the view.
 */
public class b_2 {
    private final CameraDevice camera;
    private final Size size;
    private final List<d.a.a.d.b_2> filters = new ArrayList<>();
    private d.a.a.f.a.c_2 recorder;

    private b_2(CameraDevice camera, Size size) {
        this.camera = camera;
        this.size = size;
    }

    public static b_2 a(CameraDevice camera, Size size) {
        return new b_2(camera, size);
    }

    /** Adds a filter; null is ignored. */
    public b_2 a_5(d.a.a.d.b_2 filter) {
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    /** Records to path. */
    public b_2 a_6(String path, boolean recordVideo, boolean recordAudio) {
        recorder = new d.a.a.f.a.c_2(path, recordVideo, recordAudio);
        return this;
    }

    /** Builds the pipeline and attaches it to the view, which draws its frames. */
    public d.a.a.d.e_2 c(SurfaceFitView view) {
        d.a.a.d.e_2 pipeline = new d.a.a.d.e_2(new d.a.a.c.c_2(camera, size));
        for (d.a.a.d.b_2 filter : filters) {
            pipeline.a(filter);
        }
        if (recorder != null) {
            pipeline.d().add(recorder);
        }
        view.setRenderPipeline(pipeline);
        return pipeline;
    }
}
