/*
 * Binds points-shop goods rows: a picture whose height is set from the screen width, the points
 * cost, a struck-through original price and the goods name. Any exception during binding is caught
 * and ignored.
 */
package com.dp.chongpet.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.IntegralGoods;

import java.util.List;

public class IntegralGoodsAdapter extends BaseQuickAdapter<IntegralGoods.ObjBean, BaseViewHolder> {

    public IntegralGoodsAdapter(@Nullable List<IntegralGoods.ObjBean> data) {
        super(R.layout.item_sign, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoods.ObjBean bean) {
        try {
            ViewGroup.LayoutParams  params = helper.getView(R.id.iv_icon).getLayoutParams();
            // The height is half the width left after a 16dp margin, for example (1080 - 48) / 2 =
            // 516px when dp2px(16) is 48. Only the height is changed.
            params.height =(AppConfig.screenWidth  - DensityUtil.dp2px(mContext, 16)) / 2;
            helper.getView(R.id.iv_icon).setLayoutParams(params);
            Glide.with(mContext)
                    .load(bean.getImgUrl())
                    .apply(ImageLoader2.getPerchOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));

            TextView textView = helper.getView(R.id.tv_price);
            // OR-ing in the flag keeps the paint's other flags. Setting it again on a recycled row
            // changes nothing, because the bit is only ever added.
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            helper.setText(R.id.tv_integral, bean.getIntegral()+"积分");
            helper.setText(R.id.tv_price, "原价"+bean.getPrice());
            helper.setText(R.id.tv_title, bean.getGoodsName());//商品标题
        } catch (Exception e) {
        }

    }

}
