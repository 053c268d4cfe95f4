/*
 * Binds each answer entry of a question detail list to the item_ask_detail row, showing nickname,
 * relative time, text and a head image loaded through Glide with ImageLoader2's head options. The
 * mode string given at construction decides where a tap on the row leads: a web page built from a
 * base URL plus the user id, or the in-app profile screen for that user id.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.obj.PetAskDetailObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

import api.ApiUrls;

import java.util.List;

public class AskDetailAdapter extends BaseQuickAdapter<PetAskDetailObj.ObjBean, BaseViewHolder> {

    /**
     * Routing flag fixed at construction; only the exact string "1" selects the web page, and any
     * other value, null included, opens the profile screen.
     */
    private String mode;

    public AskDetailAdapter(@Nullable List<PetAskDetailObj.ObjBean> data, String mode) {
        super(R.layout.item_ask_detail, data);
        this.mode=mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PetAskDetailObj.ObjBean item) {
        // An exception anywhere in binding ends binding for this row, so views after the failing
        // step, including the click listener, keep what the reused view held before.
        try {
            helper.setText(R.id.tv_name, item.getUserNickName())
                    .setText(R.id.tv_time,item.getDistanceTime())
                    .setText(R.id.tv_src, item.getContext());
            Glide.with(mContext).load(item.getHeadImgUrl()).apply(ImageLoader2.getHeadOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(mode)) {
                        Intent intent=new Intent(mContext, WebViewMobileActivity.class);
                        // The user id is appended directly to the base URL; for example id 42
                        // yields DOCTOR_INFORMATION followed by "42".
                        intent.putExtra("web_url", ApiUrls.DOCTOR_INFORMATION + String.valueOf(item.getUserId()));
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, OthersActivity.class);
                        intent.putExtra("userId", String.valueOf(item.getUserId()));
                        mContext.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {

        }
    }



}
