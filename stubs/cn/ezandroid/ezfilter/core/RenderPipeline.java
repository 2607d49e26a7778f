package cn.ezandroid.ezfilter.core;

import cn.ezandroid.ezfilter.camera.Camera2Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZFilter library's render pipeline: the camera input, then the filters in
 * order, then the end points (the recorder among them), drawn once a frame.
 */
public class RenderPipeline {
    private final Camera2Input input;
    private final List<FilterRender> filters = new ArrayList<>();
    private final List<GLRender> endPoints = new ArrayList<>();

    public RenderPipeline(Camera2Input input) {
        this.input = input;
    }

    /** Adds a filter; null is ignored. */
    public void addFilterRender(FilterRender filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /** Removes a filter; null is ignored. */
    public void removeFilterRender(FilterRender filter) {
        filters.remove(filter);
    }

    /** The end-point renders. */
    public List<GLRender> getEndPointRenders() {
        return endPoints;
    }

    /** The height of the input size. */
    public int getHeight() {
        return input.size.getHeight();
    }

    /** The start-point render. */
    public FBORender getStartPointRender() {
        return input;
    }

    /** The width of the input size. */
    public int getWidth() {
        return input.size.getWidth();
    }

    /** Draws one frame through every render. */
    public void onDrawFrame() {
        input.onDrawFrame();
        for (FilterRender filter : filters) {
            filter.onDrawFrame();
        }
        for (GLRender endPoint : endPoints) {
            endPoint.onDrawFrame();
        }
    }
}
