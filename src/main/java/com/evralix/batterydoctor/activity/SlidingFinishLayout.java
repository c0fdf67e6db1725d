/*
 * Drives a horizontal scroll of this layout's children from another view's touch events, measured
 * in screen pixels from the press point. The release decision is made in the same listener, after
 * the scroll is set back to 0. setTouchView must be called, because the layout never listens to
 * its own touches, and the finish listener may be left unset.
 */
package com.evralix.batterydoctor.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layout whose content follows a finger sliding to the right; released past a third of its
 * width, it tells its listener to finish, otherwise it springs back.
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {
    private OnSlidingFinishListener onSlidingFinishListener;
    /**
     * Screen x of the last ACTION_DOWN; every later event measures its travel from here.
     */
    private float downX;

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener onSlidingFinishListener) {
        this.onSlidingFinishListener = onSlidingFinishListener;
    }

    /**
     * The view whose touches drive the slide.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates keep the travel independent of the scroll, because a touch view
        // inside this layout moves with its content.
        float distance = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative scroll x shows the content shifted right; leftward travel is clamped
                // to 0, so the content never moves left.
                scrollTo(-(int) Math.max(distance, 0), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The layout springs back before the decision, so it is reset whether or not the
                // listener finishes. With width 900, getWidth() / 3 is 300 in integer division, so
                // 301 px of travel finishes and 300 does not.
                scrollTo(0, 0);
                if (distance > getWidth() / 3 && onSlidingFinishListener != null) {
                    onSlidingFinishListener.onSlidingFinish();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }
}
