/*
 * Shows background resources by icon, with a tick on the checked row.
 */
package com.zenrito.photof.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrito.photof.R;
import com.zenrito.photof.entity.ResModel;

/**
 * 抠图裁剪背景资源适配器
 */
public final class ResAdapter extends BaseCheckPositionAdapter<ResModel, BaseViewHolder> {

    public ResAdapter() {
        // -1 matches no row index, so nothing starts checked.
        this(-1);
    }

    public ResAdapter(int selectedPosition) {
        super(R.layout.adapter_item_res_background);
        // Replaces the base default of 0 after the superclass constructor has run.
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder holder, ResModel item) {
        holder.setImageResource(R.id.item_image, item.getIcon());
        holder.setVisible(R.id.img_selected, selectedPosition == getItemPosition(item));
    }
}
