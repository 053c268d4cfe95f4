/*
 * Binds insurance items to item_insurance rows: title, subtitle and price text, plus a banner
 * image whose height is computed from the screen width before Glide loads it with placeholder
 * options.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.InsuranceObj;

import java.util.List;

public class InsuranceAdapter extends BaseQuickAdapter<InsuranceObj.ObjBean, BaseViewHolder> {
    public InsuranceAdapter(@Nullable List<InsuranceObj.ObjBean> data) {
        super(R.layout.item_insurance, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceObj.ObjBean item) {
        try {
            helper.setText(R.id.tv_name, item.getTitle())
                    .setText(R.id.tv_src, item.getSubcontext())
                    .setText(R.id.tv_price, item.getPrice()+"");
            ViewGroup.LayoutParams params = helper.getView(R.id.iv_icon).getLayoutParams();
            // Keeps a 75:32 width-to-height ratio for an image 24dp narrower than the screen; for
            // example a 1080px screen at 3x density, where 24dp is 72px, gives (1080 - 72) * 32 /
            // 75 = 430 after integer division.
            params.height = (AppConfig.screenWidth - DensityUtil.dp2px(mContext, 24.0F)) * 32 / 75;
            helper.getView(R.id.iv_icon).setLayoutParams(params);
            Glide.with(mContext).load(item.getImgUrl()).apply(ImageLoader2.getPerchOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));
        } catch (Exception e) {

        }
    }
}
