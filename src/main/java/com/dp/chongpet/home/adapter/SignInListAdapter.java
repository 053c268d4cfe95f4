/*
 * Binds the sign-in ranking list: nickname, the month's points total, a rank number and the
 * avatar. A row tap opens OthersActivity for that user's id. Ranks count up from the position
 * field rather than from 1.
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
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.obj.SignInListBean;

import java.util.List;

public class SignInListAdapter extends BaseQuickAdapter<SignInListBean.ObjBean, BaseViewHolder> {
    /**
     * Rank number of the first data row. Each row shows this plus its position in the list.
     */
    int position=4;
    public SignInListAdapter(@Nullable List<SignInListBean.ObjBean> data) {
        super(R.layout.item_signinlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SignInListBean.ObjBean bean) {

        try {
            // getLayoutPosition counts header views, so the header count is subtracted. With one
            // header, the first data row has layout position 1 and shows 4 + 1 - 1 = 4, and the
            // next row shows 5.
            helper.setText(R.id.tv_nickname, bean.getUserNickName())
                    .setText(R.id.tv_day, String.valueOf(bean.getIntegralSumMonth()))
                    .setText(R.id.tv_number, String.valueOf(position + helper.getLayoutPosition() - getHeaderLayoutCount()));

            Glide.with(mContext)
                    .load(bean.getHeadImg())
                    .apply(ImageLoader2.getHeadOptions())
                    .into((ImageView) helper.getView(R.id.iv_head));

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id is sent as a String under userId.
                    Intent intent = new Intent(mContext, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(bean.getUserId()));
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
    }

}
