package com.dp.chongpet.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e_2;
import com.dp.chongpet.R;
import com.dp.chongpet.mine.obj.LabelObj;

import java.util.List;

/**
 * Only getLabelName() is read from each item, for R.id.tv_name in label2.
 */
public class LabelAdapter extends c_2<LabelObj.ObjBean, e_2> {


    public LabelAdapter(@Nullable List<LabelObj.ObjBean> data) {
        super(R.layout.label2, data);
    }

    @Override
    protected void a(e_2 helper, LabelObj.ObjBean item) {
        helper.a(R.id.tv_name, item.getLabelName());
    }
}
