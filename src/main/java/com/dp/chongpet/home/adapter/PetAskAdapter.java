/*
 * Binds pet question rows: the question text, a formatted creation time and, when there is one, a
 * preview of the first answer. Tapping the answer's avatar opens WebViewMobileActivity on the
 * DOCTOR_INFORMATION URL for that answerer. Tapping the row opens PetAskDetailActivity for the
 * question. The whole bind runs in one try, so an exception such as a null answer list stops
 * binding without any message.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.home.activity.PetAskDetailActivity;
import com.dp.chongpet.home.obj.PetAskObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

import api.ApiUrls;

import java.util.List;

public class PetAskAdapter extends BaseQuickAdapter<PetAskObj.ObjBean, BaseViewHolder> {

    public PetAskAdapter(@Nullable List<PetAskObj.ObjBean> data) {
        super(R.layout.item_ask, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PetAskObj.ObjBean bean) {
        try {
            helper.setText(R.id.tv_title, bean.getContext())
                    .setText(R.id.tv_time, "" + DateUtil.formatDate(String.valueOf(bean.getCreateTime())));
            // 回答列表
            List<PetAskObj.ObjBean.PetQuestionCommentBean> answerList = bean.getPetQuestionComment();

            LinearLayout linearLayout  = helper.getView(R.id.linear_ask);
            // Only the first answer is previewed. With no answers, the whole answer block is
            // hidden with GONE.
            if (answerList.size() > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_name, answerList.get(0).getUserNickName())
                        .setText(R.id.tv_src, answerList.get(0).getContext());
                Glide.with(mContext)
                        .load(answerList.get(0).getHeadImgUrl())
                        .apply(ImageLoader2.getHeadOptions())
                        .into((ImageView) helper.getView(R.id.iv_icon));
            }else {
                linearLayout.setVisibility(View.GONE);
            }


            // 头像点击
            helper.getView(R.id.iv_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is attached even when there are no answers. In that case get(0)
                    // throws and this catch turns the tap into a no-op.
                    try {
                        Intent intent = new Intent(mContext, WebViewMobileActivity.class);
                        // The URL is the DOCTOR_INFORMATION prefix followed directly by the
                        // answerer's userId as a string.
                        intent.putExtra("web_url", ApiUrls.DOCTOR_INFORMATION+String.valueOf(bean.getPetQuestionComment().get(0).getUserId())); //专家详情
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Every extra goes in as a String, including the fixed type "10" and status
                    // "1", so the detail screen has to read them with getStringExtra.
                    Intent intent = new Intent(mContext, PetAskDetailActivity.class);
                    intent.putExtra("type", String.valueOf(10));
                    intent.putExtra("qId", String.valueOf(bean.getSid()));
                    intent.putExtra("context", bean.getContext());
                    intent.putExtra("status", "1");
                    mContext.startActivity(intent);
                }
            });

            // The view with id linear is hidden on every row, whatever the data.
            helper.getView(R.id.linear).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

}
