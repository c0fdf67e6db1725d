/*
 * Draws evenly spaced labelled circles joined by a bar across the view's middle, colouring them up
 * to the completed index. Labels and colours are set through chained setters that do not redraw;
 * setCompletedPosition redraws on its own, and drawView forces a redraw after the other setters.
 */
package com.evralix.batterydoctor.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of numbered steps on a bar. Steps up to the completed position, and the bar between them,
 * are drawn in the progress colour; the rest in the bar colour.
 */
public class StepsView extends View {
    /**
     * onDraw reads this array's length, so setLabels must not be given null; while it is empty
     * nothing is drawn.
     */
    private String[] labels = new String[0];
    private int barColor;
    private int progressColor;
    /**
     * Defaults to 0, so the first step is in the progress colour before any call; step i is
     * coloured when i <= this value, and -1 leaves all steps in the bar colour.
     */
    private int completedPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred alignment lets drawText take each circle's centre x directly.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    public StepsView setBarColorIndicator(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public StepsView setProgressColorIndicator(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        invalidate();
        return this;
    }

    public int getCompletedPosition() {
        return completedPosition;
    }

    public void drawView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.length == 0) {
            return;
        }
        // Each label gets an equal slot: with width 300, height 60 and three labels, step is 100
        // and radius is 20, giving centres at x 50, 150 and 250 and y 30.
        float step = getWidth() / (float) labels.length;
        float radius = Math.min(step, getHeight()) / 3f;
        float y = getHeight() / 2f;
        paint.setTextSize(radius);
        for (int i = 0; i < labels.length; i++) {
            float x = step * (i + 0.5f);
            paint.setColor(i <= completedPosition ? progressColor : barColor);
            if (i > 0) {
                paint.setStrokeWidth(radius / 3f);
                // The segment from the previous centre is drawn before this circle and in this
                // step's colour, so the circle covers the segment's end.
                canvas.drawLine(x - step, y, x, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(0xFF000000);
            // Text size equals the radius, and lowering the baseline by a third of it roughly
            // centres the label in the circle. Because the colour is set again at the top of each
            // pass, the black used here does not leak into the next step.
            canvas.drawText(labels[i], x, y + radius / 3f, paint);
        }
    }
}
