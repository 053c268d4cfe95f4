/*
 * Lists pet breeds by name, one item_petbreed row per breed entry, with nothing else bound and no
 * click handling; an exception while setting the name is caught.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.petcircle.obj.PetBreedObj;

import java.util.List;

public class PetBreedAdapter extends BaseQuickAdapter<PetBreedObj.ObjBean.PetBreedListBean, BaseViewHolder> {

    public PetBreedAdapter(@Nullable List<PetBreedObj.ObjBean.PetBreedListBean> data) {
        super(R.layout.item_petbreed, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBreedObj.ObjBean.PetBreedListBean item) {
        try {
            helper.setText(R.id.tv_name, item.getBreedName());
        } catch (Exception e) {

        }

    }

}
