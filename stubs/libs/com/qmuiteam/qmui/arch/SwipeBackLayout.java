// Stand-in for QMUI's swipe-back container: a drag from the left edge to the right closes the activity.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enabled = true;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableSwipeBack(boolean enable) {
        enabled = enable;
    }

    /** Records a touch-down; on a move, decides whether a drag from the left edge has begun. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getRawX() - downX;
            dragging = downX < edge() && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && dx > Math.abs(ev.getRawY() - downY);
        }
    }

    private float edge() {
        return 24 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return false;
        }
        track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            return downX < edge();
        }
        float dx = Math.max(0, ev.getRawX() - downX);
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            setTranslationX(dx);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setTranslationX(0);
            // Unlike QMUI, which slides the content off screen before finishing, this stub snaps
            // the translation back to 0 and calls finish() at once when the drag passed a third of
            // the width.
            if (dragging && action == MotionEvent.ACTION_UP && dx > getWidth() / 3f && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            dragging = false;
        }
        return true;
    }
}
