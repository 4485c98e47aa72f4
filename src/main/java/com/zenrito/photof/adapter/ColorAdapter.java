/*
 * Shows the preset colours as tinted swatches and puts a tick on the checked one.
 */
package com.zenrito.photof.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrito.photof.R;
import com.zenrito.photof.util.ColorPresets;

/**
 * 颜色滤镜 adapter.
 */

public final class ColorAdapter extends BaseCheckPositionAdapter {

    {
        // Runs after the superclass constructor, so the second colour starts checked instead of
        // the first.
        selectedPosition = 1;
    }

    public ColorAdapter() {
        super(R.layout.adapter_item_color_pick, ColorPresets.getColorList());
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        // Rows are numbers from the preset colour list, converted here to an int colour for the
        // tint.
        final Number color = (Number) o;
        convertColorItem(holder, color.intValue());
    }

    protected void convertColorItem(BaseViewHolder holder, int item) {
        final ImageView pickView = holder.getView(R.id.item_image);
        pickView.setColorFilter(item);
        holder.setVisible(R.id.img_selected, getItemPosition(item) == selectedPosition);
    }
}
