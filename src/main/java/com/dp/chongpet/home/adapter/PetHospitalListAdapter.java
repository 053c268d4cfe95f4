/*
 * Binds nearby pet hospital rows: name, price, address with distance, the first shop picture, a
 * star rating, and badges for cooperation and insurance. The rating comes from getReting, rounded
 * by AppUtils.parseRoundedFloat, or Constants.emptyRating is used when that string is empty.
 * Tapping a row packs the bean's fields into extras and opens PetHospitalActivity. Binding runs in
 * one try, and its catch drops any exception.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.Constants;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.home.activity.PetHospitalActivity;
import com.dp.chongpet.home.obj.HospitalObj;

import java.io.Serializable;
import java.util.List;

public class PetHospitalListAdapter extends BaseQuickAdapter<HospitalObj.ObjBean, BaseViewHolder> {

    public PetHospitalListAdapter(@Nullable List<HospitalObj.ObjBean> data) {
        super(R.layout.item_quick, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HospitalObj.ObjBean bean) {
        try {
            helper.setText(R.id.tv_shop_name, bean.getShopName())
                    .setText(R.id.tv_shop_price, String.valueOf(bean.getPrice()))
                    .setText(R.id.tv_shop_location, bean.getShopAddress() + " | " + bean.getDistance() + "km");
            // Only the first shop picture is shown here. With no pictures, the image view is
            // cleared.
            if (bean.getShopPic().size() > 0) {
                Glide.with(mContext)
                        .load(bean.getShopPic().get(0))
                        .apply(ImageLoader2.getPerchOptions())
                        .into((ImageView) helper.getView(R.id.iv_icon));
            } else {
                // Clearing through Glide cancels any load still pending for a recycled view, so an
                // earlier row's picture cannot arrive later; the drawable is then removed.
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_icon));
                ((ImageView) helper.getView(R.id.iv_icon)).setImageDrawable(null);
            }
            Float aFloat;
            if (bean.getReting().equals("")) {
                aFloat = Constants.emptyRating;
            } else {
                aFloat = AppUtils.parseRoundedFloat(bean.getReting());
            }
            // A price of exactly 0 hides the price and its two label views. Any other value shows
            // all three again, which recycled rows need.
            if (bean.getPrice() == 0) {
                helper.getView(R.id.tv_is1).setVisibility(View.GONE);
                helper.getView(R.id.tv_is2).setVisibility(View.GONE);
                helper.getView(R.id.tv_shop_price).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_is1).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_is2).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_shop_price).setVisibility(View.VISIBLE);

            }
            // Cooperating hospitals always show five stars and "5.0", whatever getReting holds.
            if (bean.isIfCooperation()) {
                helper.getView(R.id.iv_hospital).setVisibility(View.VISIBLE);//合作
                helper.setRating(R.id.mr_bar, 5);
                helper.setText(R.id.tv_number, "5.0");
            } else {
                helper.getView(R.id.iv_hospital).setVisibility(View.GONE);
                // Other hospitals show "0.0" when the empty-rating value was chosen, and otherwise
                // the parsed rating again; the bar gets aFloat.
                if (aFloat == Constants.emptyRating) {
                    helper.setText(R.id.tv_number, "0.0");
                } else {
                    helper.setText(R.id.tv_number, String.valueOf(AppUtils.parseRoundedFloat(bean.getReting())));
                }
                helper.setRating(R.id.mr_bar, aFloat);
            }

            if (bean.isIfInsured()) {
                helper.getView(R.id.tou_bao).setVisibility(View.VISIBLE);//投保的
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
                helper.getView(R.id.tou_bao).setVisibility(View.INVISIBLE);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PetHospitalActivity.class);
                    // The cast selects the Serializable overload of putExtra for the picture list.
                    intent.putExtra("banner", (Serializable) bean.getShopPic());
                    intent.putExtra("title", bean.getShopName());
                    intent.putExtra("city", bean.getCityName());
                    // location reverses the row's order, putting the distance before the address.
                    intent.putExtra("location", bean.getDistance() + "km | " + bean.getShopAddress());
                    intent.putExtra("address", bean.getDetailAddress());
                    intent.putExtra("phone", bean.getShopPhone());
                    intent.putExtra("level", bean.getReting());
                    // The cooperation flag is sent twice, under flag and isCooperation. price is
                    // sent as a String, while flag, isCooperation and isInsured stay booleans.
                    intent.putExtra("flag", bean.isIfCooperation());
                    intent.putExtra("time", bean.getOpenTime());
                    intent.putExtra("intro", bean.getIntro());

                    intent.putExtra("isCooperation", bean.isIfCooperation());//是否合作
                    intent.putExtra("equipment", bean.getEquipment());//设备
                    intent.putExtra("isInsured", bean.isIfInsured());//是否投保

                    intent.putExtra("hospitalCode", bean.getInstitutionCode());
                    intent.putExtra("price", String.valueOf(bean.getPrice()));

                    mContext.startActivity(intent);
                }
            });


        } catch (Exception e) {
        }
    }

}
