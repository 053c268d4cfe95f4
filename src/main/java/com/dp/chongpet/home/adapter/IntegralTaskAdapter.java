/*
 * Binds task rows on the sign-in page. Each configuration supplies the task name, the reward, the
 * progress and an optional action label. Whether the task is complete decides if the label is a
 * clickable child whose taps reach the adapter's child-click listener.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.home.obj.SignInObj;

import java.util.List;

public class IntegralTaskAdapter extends BaseQuickAdapter<SignInObj.ObjBean.IntegralConfigurationsBean, BaseViewHolder> {

    public IntegralTaskAdapter(@Nullable List<SignInObj.ObjBean.IntegralConfigurationsBean> data) {
        super(R.layout.item_signin2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInObj.ObjBean.IntegralConfigurationsBean item) {
        // tv_name and tv_type both show getIntegralItem. Progress is split over two views: the
        // current count, and "/" followed by the target.
        helper.setText(R.id.tv_name, item.getIntegralItem())
                .setText(R.id.tv_integral, "+" + (item.getIntegerNum()) + "g狗粮")
                .setText(R.id.tv_typename, item.getIfString())
                .setText(R.id.tv_type, item.getIntegralItem())
                .setText(R.id.tv_number, String.valueOf(item.getIntegerProgress()))
                .setText(R.id.tv_number2, "/" + item.getIntegerProgressNum());

        // An empty or null label hides the view with GONE, which also removes its space.
        if (AppUtil.isNullOrEmpty(item.getIfString())) {
            helper.getView(R.id.tv_typename).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_typename).setVisibility(View.VISIBLE);
        }

        TextView textView = helper.getView(R.id.tv_typename);

        // Turning clickable off matters for recycled rows, which may still carry a click listener
        // registered while they were bound to an unfinished task.
        if (item.isIfComplete()) {
            helper.getView(R.id.iv_back).setVisibility(View.VISIBLE);
            textView.setClickable(false);
        } else {
            helper.getView(R.id.iv_back).setVisibility(View.GONE);
            textView.setClickable(true);
            helper.addOnClickListener(R.id.tv_typename);
        }
    }

}
