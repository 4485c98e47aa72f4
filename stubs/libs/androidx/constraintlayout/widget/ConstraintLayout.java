// Stand-in for AndroidX ConstraintLayout: a FrameLayout that centres children held to both parent sides, sizes children by dimensionRatio
// and lays children held to a sibling's edges over that sibling.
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

    /**
     * After the frame measure, a 0 side held to both matching edges of one sibling takes that sibling's size, and a child
     * with one 0 side and a ratio gets that side from the other.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            View across = lp.width == 0 && lp.startToStart == lp.endToEnd ? sibling(lp.startToStart) : null;
            View down = lp.height == 0 && lp.topToTop == lp.bottomToBottom ? sibling(lp.topToTop) : null;
            if (across != null || down != null) {
                child.measure(MeasureSpec.makeMeasureSpec((across != null ? across : child).getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((down != null ? down : child).getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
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

    /**
     * After the frame layout, children held to the parent on both sides without gravity on that axis are centred, and a
     * start or top held to a sibling's start or top lines up with it.
     */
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
            View startAnchor = sibling(lp.startToStart), topAnchor = sibling(lp.topToTop);
            if (startAnchor != null) {
                x = startAnchor.getLeft() + lp.leftMargin;
            }
            if (topAnchor != null) {
                y = topAnchor.getTop() + lp.topMargin;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /** The child with the given id, or null for the parent and unset constraints. */
    private View sibling(int id) {
        return id > 0 ? findViewById(id) : null;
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

        /** Reads the layout's constraints to a sibling's edges: start to start, end to end, top to top, bottom to bottom. */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int id = attrs.getAttributeResourceValue(i, UNSET);
                switch (attrs.getAttributeName(i)) {
                    case "layout_constraintStart_toStartOf": startToStart = id; break;
                    case "layout_constraintEnd_toEndOf": endToEnd = id; break;
                    case "layout_constraintTop_toTopOf": topToTop = id; break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = id; break;
                    default: break;
                }
            }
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
