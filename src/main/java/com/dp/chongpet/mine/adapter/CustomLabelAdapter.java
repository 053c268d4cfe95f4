package com.dp.chongpet.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e_2;
import com.dp.chongpet.R;
import com.dp.chongpet.mine.obj.UpdatePetObj;

import java.util.List;

/**
 * Only getLabelName() is read from each item, for R.id.tv_label in item_custom_label.
 */
public class CustomLabelAdapter extends c_2<UpdatePetObj.ObjBean.LableListBean, e_2> {


    public CustomLabelAdapter(@Nullable List<UpdatePetObj.ObjBean.LableListBean> data) {
        super(R.layout.item_custom_label, data);
    }

    @Override
    protected void a(e_2 helper, UpdatePetObj.ObjBean.LableListBean item) {
        helper.a(R.id.tv_label, item.getLabelName());
    }
}
