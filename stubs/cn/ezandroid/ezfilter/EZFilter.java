package cn.ezandroid.ezfilter;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

import cn.ezandroid.ezfilter.camera.Camera2Input;
import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.media.record.RecordableEndPointRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZFilter library's entry point: input(device, size) starts a camera2 builder,
 * which adds filters and a recorder, and into(view) builds the pipeline and attaches it to the view.
 */
public class EZFilter {
    private EZFilter() {
    }

    public static Camera2Builder input(CameraDevice camera, Size size) {
        return new Camera2Builder(camera, size);
    }

    public static class Camera2Builder {
        private final CameraDevice camera;
        private final Size size;
        private final List<FilterRender> filters = new ArrayList<>();
        private RecordableEndPointRender recorder;

        private Camera2Builder(CameraDevice camera, Size size) {
            this.camera = camera;
            this.size = size;
        }

        /** Adds a filter; null is ignored. */
        public Camera2Builder addFilter(FilterRender filter) {
            if (filter != null) {
                filters.add(filter);
            }
            return this;
        }

        /** Records to path. */
        public Camera2Builder enableRecord(String path, boolean recordVideo, boolean recordAudio) {
            recorder = new RecordableEndPointRender(path, recordVideo, recordAudio);
            return this;
        }

        /** Builds the pipeline and attaches it to the view, which draws its frames. */
        public RenderPipeline into(SurfaceFitView view) {
            RenderPipeline pipeline = new RenderPipeline(new Camera2Input(camera, size));
            for (FilterRender filter : filters) {
                pipeline.addFilterRender(filter);
            }
            if (recorder != null) {
                pipeline.getEndPointRenders().add(recorder);
            }
            view.setRenderPipeline(pipeline);
            return pipeline;
        }
    }
}
