/*
 * Binds each hospital entry to one item_quick row and opens PetHospitalActivity when that row is
 * tapped. The base adapter calls convert for each row it shows or recycles. convert fills the
 * name, price and location text, loads the first picture with Glide, picks the star rating and
 * number, toggles the price, insured and partner views, then attaches the click listener. Each
 * visibility is set in both branches because a recycled row would otherwise keep the previous
 * entry's state.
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
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.PetHospitalActivity;
import com.dp.chongpet.home.obj.HospitalObj;

import java.io.Serializable;
import java.util.List;

public class HospitalQuickAdapter extends BaseQuickAdapter<HospitalObj.ObjBean, BaseViewHolder> {


    public HospitalQuickAdapter(@Nullable List<HospitalObj.ObjBean> data) {
        super(R.layout.item_quick, data);
    }

    /**
     * All binding sits in one try whose catch discards the exception. A failing step, such as
     * size() on a null picture list, stops the rest of this row, and those views stay as the
     * recycled row had them.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final HospitalObj.ObjBean item) {
        try {
            // The location line is address, a bar, then distance, e.g. address A at distance 2.5
            // gives "A | 2.5km".
            helper.
                    setText(R.id.tv_shop_name, item.getShopName())
                    .setText(R.id.tv_shop_price, String.valueOf(item.getPrice()))
                    .setText(R.id.tv_shop_location, item.getShopAddress() + " | " + item.getDistance() + "km");
            // Only the first picture is loaded. With an empty list the icon is cleared so the
            // recycled row's image is not shown.
            if (item.getShopPic().size() > 0) {
                Glide.with(mContext).load(item.getShopPic().get(0)).apply(ImageLoader2.getPerchOptions()).into((ImageView) helper.getView(R.id.iv_icon));
            } else {
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_icon));
            }
            // An empty or missing rating string becomes AppConfig.density, and that same value later
            // marks the row to show "0.0".
            Float aa = (item.getReting() == null || item.getReting().equals("")) ? AppConfig.density : AppUtils.parseRoundedFloat(item.getReting());
            // A price of 0 hides the price and both tv_is views; any other price shows all three
            // again.
            if (item.getPrice() == 0) {
                helper.getView(R.id.tv_is1).setVisibility(View.GONE);
                helper.getView(R.id.tv_is2).setVisibility(View.GONE);
                helper.getView(R.id.tv_shop_price).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_is1).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_is2).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_shop_price).setVisibility(View.VISIBLE);
            }
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for the
            // partner icon below.
            if (item.isIfInsured()) {
                helper.getView(R.id.tou_bao).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tou_bao).setVisibility(View.INVISIBLE);
            }


            // Partner rows ignore the rating and force 5 stars and "5.0". Other rows show 0 stars
            // and "0.0" when the rating was missing, else the parsed value, e.g. a string parsing
            // to 4.5 gives 4.5 stars and "4.5".
            if (item.isIfCooperation()) {
                helper.getView(R.id.iv_hospital).setVisibility(View.VISIBLE);
                helper.setRating(R.id.mr_bar, 5f);
                helper.setText(R.id.tv_number, "5.0");
            } else {
                helper.getView(R.id.iv_hospital).setVisibility(View.GONE);
                if (aa == AppConfig.density) {
                    helper.setText(R.id.tv_number, "0.0");
                } else {
                    helper.setText(R.id.tv_number, String.valueOf(AppUtils.parseRoundedFloat(item.getReting())));
                }
                helper.setRating(R.id.mr_bar, aa == AppConfig.density ? 0f : aa);
            }
            // The listener is replaced on every bind so that a recycled row opens its current
            // item. It runs later, outside the try, so its exceptions are not swallowed.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PetHospitalActivity.class);
                    // The cast relies on the picture list's runtime class being Serializable; if
                    // it is not, the click throws.
                    intent.putExtra("banner", (Serializable) item.getShopPic());
                    intent.putExtra("title", item.getShopName());
                    intent.putExtra("city", item.getCityName());
                    // Location here puts distance first, the reverse of the row text.
                    intent.putExtra("location", item.getDistance() + "km | " + item.getShopAddress());
                    intent.putExtra("address", item.getDetailAddress());
                    intent.putExtra("phone", item.getShopPhone());
                    intent.putExtra("level", item.getReting());
                    intent.putExtra("flag", item.isIfCooperation());
                    intent.putExtra("time", item.getOpenTime());
                    intent.putExtra("intro", item.getIntro());
                    intent.putExtra("isCooperation", item.isIfCooperation());
                    intent.putExtra("equipment", item.getEquipment());
                    intent.putExtra("isInsured", item.isIfInsured());
                    intent.putExtra("hospitalCode", item.getInstitutionCode());
                    intent.putExtra("price", String.valueOf(item.getPrice()));
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {

        }
    }

}
