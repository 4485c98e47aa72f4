// Stand-in for HoloColorPicker's bars: a horizontal gradient bar with a thumb; touching it changes the linked picker.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

abstract class ColorBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ColorPicker picker;

    ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gradient colours from left to right. */
    abstract int[] colors();

    /** Thumb position of the picker's colour, 0..1. */
    abstract float position();

    /** Applies the touched position 0..1 to the picker. */
    abstract void apply(float position);

    private float thumb() {
        return getHeight() / 2f;
    }

    /**
     * The attrs go only to View: unlike the library's bars, no bar length, thickness or vertical
     * orientation is read from them, so the size comes from the fixed 240 by 28 dp defaults and
     * the measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picker == null) {
            return;
        }
        float left = thumb();
        float right = getWidth() - thumb();
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(left, 0, right, 0, colors(), null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - thumb() / 3, right, cy + thumb() / 3, paint);
        paint.setShader(null);
        float x = left + position() * (right - left);
        paint.setColor(picker.getColor());
        canvas.drawCircle(x, cy, thumb() * 0.8f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thumb() / 5);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, thumb() * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (picker == null || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return picker != null;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        float position = (event.getX() - thumb()) / (getWidth() - 2 * thumb());
        apply(Math.max(0f, Math.min(1f, position)));
        return true;
    }
}
