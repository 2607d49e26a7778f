package cn.ezandroid.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.ezandroid.ezfilter.core.RenderPipeline;

/**
 * Stand-in for the EZFilter library's render view. It shows nothing itself: while attached to a
 * window it draws a frame of its pipeline about every 33 ms on the main looper.
 */
public class SurfaceFitView extends View {
    private static final long FRAME_MS = 33;
    private RenderPipeline pipeline;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (pipeline != null) {
                pipeline.onDrawFrame();
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in draws no image, so there is nothing to fit. */
    public void setScaleType(FitViewHelper.ScaleType scaleType) {
    }

    public void setRenderPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
