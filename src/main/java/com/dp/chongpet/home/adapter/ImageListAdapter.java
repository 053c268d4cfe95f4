/*
 * Shows each string in the list as an image URL loaded by Glide into an item_img row, using
 * ImageLoader2's placeholder options. An exception during loading is caught and the row is left as
 * it was.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageListAdapter(@Nullable List<String> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try{
            Glide.with(mContext).load(item).apply(ImageLoader2.getPerchOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));
        }catch (Exception e){

        }
    }
}
