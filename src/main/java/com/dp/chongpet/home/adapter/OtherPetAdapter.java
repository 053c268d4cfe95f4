/*
 * Shows another user's pets in item_other_pet rows: the pet's nickname in tv_name, its breed text
 * in tv_src, and its head image loaded by Glide with ImageLoader2.getPerchOptions(). Any exception
 * during a bind is caught inside convert, so it does not escape that row's bind.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.ChangePetObj;

import java.util.List;

/**
 * 其他人宠物的adapter
 */

public class OtherPetAdapter extends BaseQuickAdapter<ChangePetObj,BaseViewHolder> {

    public OtherPetAdapter(@Nullable List<ChangePetObj> data) {
        super(R.layout.item_other_pet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangePetObj item) {
        try {
            helper.setText(R.id.tv_name,item.getPetNickName()).setText(R.id.tv_src,item.getPetBreedpage());
            Glide.with(mContext).load(item.getPetHeadImgUrl()).apply(ImageLoader2.getPerchOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));

        } catch (Exception e) {
        }
    }
}
