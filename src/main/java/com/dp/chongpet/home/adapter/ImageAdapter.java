/*
 * Binds each image entry of a post into an item_img row by loading its photo URL with Glide into
 * iv_icon, using the shared request options from ImageLoader2.getPerchOptions(). An exception
 * thrown while starting a load is caught inside convert, so it does not escape the bind of that
 * row.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;

import java.util.List;

/**
 * 动态图片列表的adapter
 */

public class ImageAdapter extends BaseQuickAdapter<FollowShowDynamicObj.ImgsListBean,BaseViewHolder> {

    public ImageAdapter(@Nullable List<FollowShowDynamicObj.ImgsListBean> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowShowDynamicObj.ImgsListBean item) {
        try {
            Glide.with(mContext).load(item.getPhoto()).apply(ImageLoader2.getPerchOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));
        } catch (Exception e) {
        }
    }
}
