/*
 * Shows each string in an item_dbdao row and registers both the name text and the close icon as
 * child-click views. The host's child-click listener receives taps on either and can tell them
 * apart by view id.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;

import java.util.List;

public class DeletableTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DeletableTextAdapter(@Nullable List<String> data) {
        super(R.layout.item_dbdao, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try {
            helper.setText(R.id.tv_name,item);
            helper.addOnClickListener(R.id.iv_close);
            helper.addOnClickListener(R.id.tv_name);
        }catch (Exception e){

        }
    }
}
