/*
 * Inflates item_custom_label for each LableListBean and writes its label name into tv_label.
 * BaseQuickAdapter creates and recycles the rows and calls convert once for each bound item.
 */
package com.dp.chongpet.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.mine.obj.UpdatePetObj;

import java.util.List;

public class CustomLabelAdapter extends BaseQuickAdapter<UpdatePetObj.ObjBean.LableListBean, BaseViewHolder> {


    public CustomLabelAdapter(@Nullable List<UpdatePetObj.ObjBean.LableListBean> data) {
        super(R.layout.item_custom_label, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpdatePetObj.ObjBean.LableListBean item) {
        helper.setText(R.id.tv_label, item.getLabelName());
    }
}
