/*
 * Binds each points record into an item_integral_record row: the source text, the time string as
 * received, and the amount prefixed with a plus sign. For example, getInteger() of 10 shows "+10".
 * An exception while binding is swallowed, leaving the row partly filled.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.home.obj.IntegralRecordObj;

import java.util.List;

/**
 * 我的积分--记录
 */

public class IntegralRecordAdapter extends BaseQuickAdapter<IntegralRecordObj.ObjBean,BaseViewHolder> {

    public IntegralRecordAdapter(@Nullable List<IntegralRecordObj.ObjBean> data) {
        super(R.layout.item_integral_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRecordObj.ObjBean item) {
        try {
            helper.setText(R.id.tv_record,item.getIntegralSource());
            helper.setText(R.id.tv_time,item.getTime());
            helper.setText(R.id.tv_integral,"+"+item.getInteger());
        } catch (Exception e) {
        }
    }
}
