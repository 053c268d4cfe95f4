/*
 * Inflates the label2 layout for each LabelObj.ObjBean and puts its label name in tv_name.
 * BaseQuickAdapter handles row creation and reuse and calls convert for each item it binds.
 */
package com.dp.chongpet.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.mine.obj.LabelObj;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<LabelObj.ObjBean, BaseViewHolder> {


    public LabelAdapter(@Nullable List<LabelObj.ObjBean> data) {
        super(R.layout.label2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelObj.ObjBean item) {
        helper.setText(R.id.tv_name, item.getLabelName());
    }
}
