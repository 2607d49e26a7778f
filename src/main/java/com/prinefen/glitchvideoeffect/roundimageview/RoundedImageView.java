/*
 * Clips the image to a rounded rectangle: setCornerRadius stores the radius and requests a redraw,
 * and onDraw rebuilds the path from the current size every time, so a resize needs no extra step.
 */
package com.prinefen.glitchvideoeffect.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose corners are rounded by the corner radius.
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private float cornerRadius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image inside the path; a radius of 0 gives plain
        // corners.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
