// Stand-in for HoloColorPicker's picker: a hue ring with a centre swatch; linked bars set saturation/value and opacity.
package com.larswerkman.holocolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 1f, 1f};
    private int alpha = 255;
    private boolean dragging;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private OnColorChangedListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSVBar(SVBar bar) {
        svBar = bar;
        bar.picker = this;
        bar.invalidate();
    }

    public void addOpacityBar(OpacityBar bar) {
        opacityBar = bar;
        bar.picker = this;
        bar.invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        changed();
    }

    float[] hsv() {
        return hsv;
    }

    void setSV(float saturation, float value) {
        hsv[1] = saturation;
        hsv[2] = value;
        changed();
    }

    void setOpacity(int opacity) {
        alpha = opacity;
        changed();
    }

    private void changed() {
        invalidate();
        if (svBar != null) {
            svBar.invalidate();
        }
        if (opacityBar != null) {
            opacityBar.invalidate();
        }
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    private float ringWidth() {
        return Math.min(getWidth(), getHeight()) * 0.08f;
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f - ringWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = (int) (220 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = ringRadius();
        // Hue runs clockwise from the right, as the sweep gradient does.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth());
        paint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);
        double angle = Math.toRadians(hsv[0]);
        float mx = cx + (float) (radius * Math.cos(angle));
        float my = cy + (float) (radius * Math.sin(angle));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.HSVToColor(new float[]{hsv[0], 1f, 1f}));
        canvas.drawCircle(mx, my, ringWidth(), paint);
        paint.setColor(getColor());
        // One swatch of the current colour; HoloColorPicker by default splits the centre into the
        // old and the new colour.
        canvas.drawCircle(cx, cy, radius * 0.6f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth() / 4);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(mx, my, ringWidth(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a touch on the ring starts choosing a hue.
            dragging = Math.abs(Math.hypot(dx, dy) - ringRadius()) <= ringWidth() * 1.5f;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            return true;
        }
        if (!dragging) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        changed();
        return true;
    }
}
