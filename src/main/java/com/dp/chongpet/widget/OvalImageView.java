/*
 * Clips every draw of the image to a rounded rectangle covering the whole view. The path is
 * rebuilt each time, so size changes apply.
 */
package com.dp.chongpet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with round corners (5dp).
 */
public class OvalImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public OvalImageView(Context context) {
        super(context);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts 5 dp to pixels: on a screen of density 3 the corner radius is 15 px.
        float radius = 5 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring the saved count keeps the clip from affecting later drawing on the canvas.
        canvas.restoreToCount(save);
    }
}
