/*
 * Base for list adapters that mark one row as checked. Subclasses compare each row's index with
 * selectedPosition when binding, and setSelectedPosition moves the mark.
 */
package com.zenrito.photof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 含勾选状态的通用适配器
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Index of the checked row. It is 0 unless a subclass sets another start value.
     */
    protected int selectedPosition = 0;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns false without redrawing when the index is unchanged or past the last row. For
     * example, with 4 rows, moving from 2 to 1 redraws rows 2 and 1 and returns true, while 5 is
     * refused because 5 > 3.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return false;
        } else if (selectedPosition > getItemCount() - 1) {
            return false;
        }

        final int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPosition);
        notifyItemChanged(this.selectedPosition);
        return true;
    }

}
