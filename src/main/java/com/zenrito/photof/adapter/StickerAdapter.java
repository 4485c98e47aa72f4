/*
 * Shows sticker resources as plain icons with no selection state. No data list is passed at
 * construction.
 */
package com.zenrito.photof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrito.photof.R;
import com.zenrito.photof.entity.ResModel;

/**
 * 贴纸适配器
 */
public final class StickerAdapter extends BaseQuickAdapter<ResModel, BaseViewHolder> {

    public StickerAdapter() {
        super(R.layout.adapter_item_sticker, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResModel item) {
        holder.setImageResource(R.id.item_icon, item.getIcon());
    }
}
