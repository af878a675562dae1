/*
 * Paints a solid half disk in one color that faces one side and fills the drawable's bounds. draw
 * stretches the canvas twofold along the facing axis so that half of a bounds-sized oval covers
 * the bounds, shifts it back for RIGHT and BOTTOM, paints the matching 180-degree wedge, then
 * restores the canvas.
 */
package com.ixvomex.android.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SemiCircleDrawable extends Drawable {

    public enum Direction {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private Paint paint;

    private RectF rectFHalfCircle;
    private RectF rectFSmallSquare;

    private int color;

    private Direction angle;

    public SemiCircleDrawable() {
        this(Color.RED, Direction.LEFT);
    }

    public SemiCircleDrawable(int color, Direction angle) {
        super();

        this.color = color;
        this.angle = angle;

        paint = new Paint();
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);

        rectFSmallSquare = new RectF();
        rectFHalfCircle = new RectF();
    }

    public int getColor() {
        return color;
    }

    /**
     * Also updates the paint, so the change shows from the next draw onward.
     */
    public void setColor(int color) {
        this.color = color;
        this.paint.setColor(this.color);
    }

    @Override
    public void draw(Canvas canvas) {

        // save the canvas
        canvas.save();

        // get the entire bounds of the drawable
        Rect bounds = getBounds();

        // the bounds is the size of the layout that contains this drawable
        if (angle == Direction.LEFT || angle == Direction.RIGHT) {
            // Doubling x makes the bounds-sized oval twice as wide on screen: for bounds
            // 0,0,100,50 it covers x 0 to 200, and its left half covers 0 to 100.
            canvas.scale(2, 1);
            if (angle == Direction.RIGHT) {
                // Moving by half the right edge in scaled units shifts the oval by a full width,
                // to x -100 to 100, so its right half covers 0 to 100.
                canvas.translate(-(bounds.right / 2), 0);
            }
        } else {
            canvas.scale(1, 2);
            if (angle == Direction.BOTTOM) {
                canvas.translate(0, -(bounds.bottom / 2));
            }
        }

        // set the 2 rects based on the current bounds
        rectFSmallSquare.set(bounds.left, bounds.top / 4, bounds.right, bounds.bottom);
        rectFHalfCircle.set(bounds.left, bounds.top, bounds.right, bounds.bottom);

        // draw a semi circle
        if (angle == Direction.LEFT) {
            // Angles run clockwise from three o'clock, so starting at 90 and sweeping 180 gives
            // the left half; useCenter true closes the arc through the center into a filled wedge.
            canvas.drawArc(rectFHalfCircle, 90, 180, true, paint);
        } else if (angle == Direction.TOP) {
            canvas.drawArc(rectFHalfCircle, -180, 180, true, paint);
        } else if (angle == Direction.RIGHT) {
            canvas.drawArc(rectFHalfCircle, 270, 180, true, paint);
        } else if (angle == Direction.BOTTOM) {
            canvas.drawArc(rectFHalfCircle, 0, 180, true, paint);
        }

        // undo the scale and translation
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

}
