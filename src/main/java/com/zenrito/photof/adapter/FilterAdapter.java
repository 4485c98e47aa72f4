/*
 * Binds each filter type to its thumbnail and display name from FilterTypeHelper and shows the
 * tick on the checked row. No data list is passed at construction.
 */
package com.zenrito.photof.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrito.photof.R;
import com.zero.magicshow.filter.helper.FilterTypeHelper;
import com.zero.magicshow.filter.helper.type.FilterType;

/**
 * 特效适配器
 */
public final class FilterAdapter extends BaseCheckPositionAdapter<FilterType, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.adapter_item_gpu_effect);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterType item) {
        holder.setImageResource(R.id.item_image, FilterTypeHelper.FilterType2Thumb(item));
        holder.setText(R.id.tv_name, FilterTypeHelper.FilterType2Name(item));
        holder.setVisible(R.id.img_selected, selectedPosition == getItemPosition(item));
    }
}
