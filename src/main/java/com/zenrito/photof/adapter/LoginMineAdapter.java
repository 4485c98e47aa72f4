/*
 * Lists drawable resource ids as row icons for the mine page, with a divider below each row.
 */
package com.zenrito.photof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenrito.photof.R;

import java.util.List;

/**
 * 我的页面
 */
public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.adapter_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // Hides the divider on the last row. With 4 items, the item at index 3 has it gone, since
        // 3 == 4 - 1.
        holder.setImageResource(R.id.item_icon, item)
                .setGone(R.id.v_line, getItemPosition(item) == getItemCount() - 1);
    }
}
