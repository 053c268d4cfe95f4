/*
 * Binds points record rows: the time text, the source of the points, and the amount as "+"
 * followed by the number and "g". For example, 5 becomes "+5g".
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.home.obj.IntegralRecordObj;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<IntegralRecordObj.ObjBean, BaseViewHolder> {

    public RecordAdapter(@Nullable List<IntegralRecordObj.ObjBean> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRecordObj.ObjBean item) {
        helper.setText(R.id.tv_time, item.getTime())
        .setText(R.id.tv_type, item.getIntegralSource())
        .setText(R.id.tv_number, "+"+item.getInteger()+"g");

    }

}
