/*
 * Binds each insurance list entry to an item_insurance row for BaseQuickAdapter. For each item,
 * convert writes the price and title, resizes the icon to a fixed width-to-height ratio derived
 * from the screen width, and loads the image URL with Glide. Any exception while binding a row is
 * caught and dropped.
 */
package com.dp.chongpet.insurance.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.insurance.obj.InsuranceObj;

import java.util.List;

/**
 * 保险列表的展示adapter
 */
public class InsuranceAdapter extends BaseQuickAdapter<InsuranceObj.ObjBean.PetInsuranceListBean, BaseViewHolder> {


    //参数分别为布局文件，数据源
    public InsuranceAdapter(@Nullable List<InsuranceObj.ObjBean.PetInsuranceListBean> data) {
        super(R.layout.item_insurance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceObj.ObjBean.PetInsuranceListBean item) {
        // A failing row is skipped rather than crashing the list, so a row can end up with only
        // some of its views updated.
        try {
            // String concatenation turns the price into text, so setText receives a CharSequence
            // whatever type getPrice returns.
            helper.setText(R.id.tv_price, item.getPrice() + "");
            helper.setText(R.id.tv_name, item.getTitle());
            final ViewGroup.LayoutParams layoutParams = helper.getView(R.id.iv_icon).getLayoutParams();
            // Multiplying before dividing keeps integer precision: if screenWidth is 1080 and
            // dp2px gives 72, (1008 * 32) / 75 = 32256 / 75 = 430 pixels.
            layoutParams.height = (AppConfig.screenWidth - DensityUtil.dp2px(mContext, 24)) * 32 / 75;
            helper.getView(R.id.iv_icon).setLayoutParams(layoutParams);
            Glide.with(mContext)
                    .load(item.getImgUrl())
                    .apply(ImageLoader2.getPerchOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));
        } catch (Exception e) {

        }
    }
}
