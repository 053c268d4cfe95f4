/*
 * Binds background choices. Each bean's combination image is loaded into a view whose height is
 * scaled from the screen width. The fl frame shows only for beans whose isIfCheck is true. The
 * adapter only reads that flag, so a change of selection appears once the bean is updated and the
 * row is rebound.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.SelectBackObj;

import java.util.List;

public class SelectBackgroundAdapter extends BaseQuickAdapter<SelectBackObj.ObjBean, BaseViewHolder> {


    public SelectBackgroundAdapter(@Nullable List<SelectBackObj.ObjBean> data) {
        super(R.layout.item_select_background, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBackObj.ObjBean bean) {

        try {
          FrameLayout   frameLayout  = (FrameLayout) helper.getView(R.id.fl);
          ImageView   imageView  = (ImageView) helper.getView(R.id.iv_select_back);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // The height is the width less a 50dp margin, scaled by 177/326. For example, (1080 -
            // 150) * 177 / 326 = 504 when dp2px(50) is 150.
            linearParams.height = (AppConfig.screenWidth - DensityUtil.dp2px(mContext, 50)) * 177 / 326;
            imageView.setLayoutParams(linearParams);
            // icon_perch is both the placeholder and the error image.
            ImageLoader2.loadImage(mContext, bean.getCombination(), null, R.mipmap.icon_perch, R.mipmap.icon_perch, imageView);
            if (bean.isIfCheck()) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
