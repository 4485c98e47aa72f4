// Stand-in for MagicShow's adjustment slider: a track, a line from the default to the thumb, and a draggable thumb.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TwoLineSeekBar extends View {

    public interface OnSeekChangeListener {
        void onSeekChanged(float minProgress, float maxProgress);

        void onSeekStopped(float minProgress, float maxProgress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min, max, defaultValue, step, value;
    private OnSeekChangeListener listener;

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
        reset();
    }

    /** Back to a 0..100 range at 0, without reporting. */
    public void reset() {
        setSeekRange(0, 100, 0, 1f);
    }

    public void setSeekRange(int min, int max, int defaultValue, float step) {
        this.min = min;
        this.max = max;
        this.defaultValue = defaultValue;
        this.step = step > 0 ? step : 1f;
        value = clamp(defaultValue);
        invalidate();
    }

    /** Moves the thumb and reports the new value. */
    public void setValue(float v) {
        value = clamp(v);
        invalidate();
        if (listener != null) {
            listener.onSeekChanged(value, max);
        }
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        v = min + Math.round((v - min) / step) * step;
        return Math.max(min, Math.min(max, v));
    }

    private float xOf(float v) {
        float span = max - min;
        return radius + (getWidth() - 2 * radius) * (span == 0 ? 0 : (v - min) / span);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
        paint.setColor(0xFFFF8A00);
        canvas.drawLine(xOf(defaultValue), cy, xOf(value), cy, paint);
        canvas.drawCircle(xOf(value), cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float track = getWidth() - 2 * radius;
        float v = min + (max - min) * (track <= 0 ? 0 : (event.getX() - radius) / track);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (clamp(v) != value) {
                setValue(v);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onSeekStopped(value, max);
        }
        return true;
    }
}
