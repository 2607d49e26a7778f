package d.a.a.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EZFilter library's render pipeline: the camera input, then the filters in
 * order, then the end points (the recorder among them), drawn once a frame.
 */
public class e_2 {
    private final d.a.a.c.c_2 input;
    private final List<b_2> filters = new ArrayList<>();
    private final List<c_2> endPoints = new ArrayList<>();

    public e_2(d.a.a.c.c_2 input) {
        this.input = input;
    }

    /** Adds a filter; null is ignored. */
    public void a(b_2 filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    /** Removes a filter; null is ignored. */
    public void b(b_2 filter) {
        filters.remove(filter);
    }

    /** The end-point renders. */
    public List<c_2> d() {
        return endPoints;
    }

    /** The height of the input size. */
    public int e() {
        return input.size.getHeight();
    }

    /** The start-point render. */
    public a f() {
        return input;
    }

    /** The width of the input size. */
    public int g() {
        return input.size.getWidth();
    }

    /** Draws one frame through every render. */
    public void onDrawFrame() {
        input.onDrawFrame();
        for (b_2 filter : filters) {
            filter.onDrawFrame();
        }
        for (c_2 endPoint : endPoints) {
            endPoint.onDrawFrame();
        }
    }
}
