// Stand-in for AndroidX ConstraintLayout: a FrameLayout that centres children held to both parent sides and sizes children by dimensionRatio.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** After the frame measure, a child with one 0 side and a ratio gets that side from the other. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            float ratio = lp.ratio();
            if (!(ratio > 0) || child.getVisibility() == GONE || (lp.width == 0) == (lp.height == 0)) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lp.height == 0) {
                h = Math.round(w / ratio);
            } else {
                w = Math.round(h * ratio);
            }
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            width = Math.max(width, w + lp.leftMargin + lp.rightMargin + getPaddingLeft() + getPaddingRight());
            height = Math.max(height, h + lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    /** After the frame layout, children held to the parent on both sides without gravity on that axis are centred. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = child.getLeft();
            int y = child.getTop();
            if (lp.startToStart == LayoutParams.PARENT_ID && lp.endToEnd == LayoutParams.PARENT_ID
                    && (lp.gravity == -1 || (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0)) {
                int space = getWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
                x = getPaddingLeft() + lp.leftMargin + (space - child.getMeasuredWidth()) / 2;
            }
            if (lp.topToTop == LayoutParams.PARENT_ID && lp.bottomToBottom == LayoutParams.PARENT_ID
                    && (lp.gravity == -1 || (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0)) {
                int space = getHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                y = getPaddingTop() + lp.topMargin + (space - child.getMeasuredHeight()) / 2;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Frame layout params plus the constraint fields the code sets (ids of the views held to; PARENT_ID = parent). */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int UNSET = -1;
        public static final int PARENT_ID = 0;

        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToStart = UNSET;
        public int startToEnd = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public String dimensionRatio;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                setMarginStart(m.getMarginStart());
                setMarginEnd(m.getMarginEnd());
            }
            if (source instanceof FrameLayout.LayoutParams) {
                gravity = ((FrameLayout.LayoutParams) source).gravity;
            }
        }

        /** Width over height from "w:h"; 0 when there is none. */
        float ratio() {
            String[] parts = dimensionRatio == null ? new String[0] : dimensionRatio.split(":");
            try {
                return parts.length == 2 ? Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
