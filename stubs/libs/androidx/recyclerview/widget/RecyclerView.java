// Stand-in for AndroidX RecyclerView: shows every item of its adapter as a list or grid and scrolls.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds one holder for every item at once and lays all of them out, whereas AndroidX
 * RecyclerView binds only the items near the visible area and recycles the rest as the list
 * scrolls.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * With no layout manager set, items still appear here as a vertical list; AndroidX
     * RecyclerView skips layout and shows no items in that case.
     */
    private static final LayoutManager DEFAULT_LAYOUT = new LinearLayoutManager(null);

    private final List<ViewHolder> holders = new ArrayList<>();
    /**
     * This animator never runs any animation; it only keeps the supports-change-animations flag,
     * where AndroidX's default animator animates item changes.
     */
    private final SimpleItemAnimator itemAnimator = new SimpleItemAnimator() {
    };
    private final int touchSlop;
    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    /** Offset of each line along the scrolling axis, and the length of all lines together. */
    private int[] lineStarts = new int[0];
    private int contentLength;
    private int pendingPosition = -1;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.recyclerView = null;
        }
        removeAllViews();
        holders.clear();
        adapter = newAdapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        dataChanged();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public SimpleItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    /** Puts the item's line at the start of the visible area, as far as the content allows. */
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    private LayoutManager lm() {
        return layoutManager != null ? layoutManager : DEFAULT_LAYOUT;
    }

    /** Keeps one holder per item (reusing those of the same view type) and binds them all. */
    void dataChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            if (i == holders.size() || holders.get(i).viewType != type) {
                ViewHolder holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                if (i < holders.size()) {
                    removeView(holders.get(i).itemView);
                    holders.set(i, holder);
                } else {
                    holders.add(holder);
                }
                addView(holder.itemView, i);
            }
            bind(i);
        }
        requestLayout();
    }

    /** Rebinds the changed items; positions before the first (as -1, no item) are skipped. */
    void itemsChanged(int start, int count) {
        for (int i = Math.max(start, 0); i < start + count; i++) {
            if (i >= holders.size() || holders.get(i).viewType != adapter.getItemViewType(i)) {
                dataChanged();
                return;
            }
            bind(i);
        }
        requestLayout();
    }

    private void bind(int position) {
        ViewHolder holder = holders.get(position);
        holder.position = position;
        adapter.bind(holder, position);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = lm().orientation == VERTICAL;
        int spans = lm().spans;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int cell = crossMode == MeasureSpec.UNSPECIFIED ? -1 : (MeasureSpec.getSize(crossSpec) - crossPad) / spans;
        int mainSize = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? -1 : MeasureSpec.getSize(mainSpec) - mainPad;
        int count = getChildCount();
        int lines = (count + spans - 1) / spans;
        int[] extents = new int[lines];
        int maxCross = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int main = childSpec(vertical ? lp.height : lp.width, mainSize < 0 ? -1 : mainSize - mainMargins, true, true);
            int cross = childSpec(vertical ? lp.width : lp.height, cell < 0 ? -1 : cell - crossMargins,
                    crossMode == MeasureSpec.EXACTLY, false);
            child.measure(vertical ? cross : main, vertical ? main : cross);
            int line = i / spans;
            extents[line] = Math.max(extents[line], mainMargins + (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()));
            maxCross = Math.max(maxCross, crossMargins + (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()));
        }
        lineStarts = new int[lines];
        contentLength = 0;
        for (int d = 0; d < lines; d++) {
            int line = lm().reverse ? lines - 1 - d : d;
            lineStarts[line] = contentLength;
            contentLength += extents[line];
        }
        int mainTotal = resolveSize(contentLength + mainPad, mainSpec);
        int crossTotal = resolveSize(maxCross * spans + crossPad, crossSpec);
        setMeasuredDimension(vertical ? crossTotal : mainTotal, vertical ? mainTotal : crossTotal);
    }

    /** A fixed size is kept; MATCH_PARENT fills the space when it is known; otherwise the item sizes itself. */
    private static int childSpec(int size, int available, boolean fill, boolean scrolling) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (available < 0 || (scrolling && size == LayoutParams.WRAP_CONTENT)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int mode = size == LayoutParams.MATCH_PARENT && fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
        return MeasureSpec.makeMeasureSpec(Math.max(available, 0), mode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = lm().orientation == VERTICAL;
        int spans = lm().spans;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int cell = ((vertical ? getWidth() : getHeight()) - crossPad) / spans;
        int laidOut = Math.min(getChildCount(), lineStarts.length * spans);
        for (int i = 0; i < laidOut; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int main = lineStarts[i / spans] + (vertical ? getPaddingTop() + lp.topMargin : getPaddingLeft() + lp.leftMargin);
            int cross = (i % spans) * cell + (vertical ? getPaddingLeft() + lp.leftMargin : getPaddingTop() + lp.topMargin);
            int left = vertical ? cross : main;
            int top = vertical ? main : cross;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (pendingPosition >= 0 && pendingPosition < laidOut) {
            int start = lineStarts[pendingPosition / spans];
            scrollTo(vertical ? 0 : start, vertical ? start : 0);
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
        pendingPosition = -1;
    }

    /** Scrolls along the layout's axis only, within the content. */
    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = lm().orientation == VERTICAL;
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        int max = Math.max(0, contentLength - viewport);
        int offset = Math.max(0, Math.min(max, vertical ? y : x));
        super.scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    /** Follows a finger drag along the scrolling axis once it passes the touch slop. */
    private boolean drag(MotionEvent event) {
        boolean vertical = lm().orientation == VERTICAL;
        float p = vertical ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = p;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(p - lastTouch) > touchSlop) {
                    dragging = true;
                    lastTouch = p;
                }
                if (dragging) {
                    int delta = Math.round(lastTouch - p);
                    scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
                    lastTouch -= delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    /** Makes and binds the item views; data changes are reported through the notify methods. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        /**
         * The payload is dropped and the item is fully rebound through onBindViewHolder; AndroidX
         * passes payloads to the three-argument onBindViewHolder.
         */
        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) {
                recyclerView.itemsChanged(positionStart, itemCount);
            }
        }

        /**
         * Insertions, removals and moves rebind every item and keep holders by index, where
         * AndroidX shifts the existing holders and animates the change.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    /** The view of one item and the position it was last bound to. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * All three positions give the index the holder was last bound at, even after the holder
         * is removed; AndroidX can return NO_POSITION (-1) for a removed holder or during pending
         * updates.
         */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getBindingAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    /** Orientation, number of spans and direction of the item layout. */
    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spans = 1;
        boolean reverse;
    }
}
