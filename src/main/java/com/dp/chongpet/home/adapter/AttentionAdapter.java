/*
 * Binds follow-list rows. Each FollowBean supplies an avatar, a title and a content line, and its
 * followOrUnfollow code picks how the attention button looks. The button is only registered as a
 * child-click target, so the code that owns the adapter handles following and unfollowing. A tap
 * anywhere else on the row opens OthersActivity for that user. Any exception while binding is
 * caught and dropped, so the row keeps whatever was set before the exception.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.obj.TMsgObj;

import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter<TMsgObj.ObjBean.FollowBean, BaseViewHolder> {

    public AttentionAdapter(@Nullable List<TMsgObj.ObjBean.FollowBean> data) {
        super(R.layout.item_attention, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TMsgObj.ObjBean.FollowBean bean) {
        try {

            // The head icon is both the placeholder and the error image, so a missing or failed
            // photo still shows a default head.
            ImageLoader2.loadImage(mContext, bean.getPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, (ImageView) helper.getView(R.id.iv_head));


            helper.setText(R.id.tv_name, bean.getTitle())
                    .setText(R.id.tv_info, bean.getContent());

            Button button = helper.getView(R.id.btn_attention);
            // Codes 1, 3 and -1 get the followed text and style, and 0 and 2 get the follow text
            // and style. Any other code leaves the button with the text and style a recycled row
            // last had.
            if (bean.getFollowOrUnfollow() == 1 || bean.getFollowOrUnfollow() == 3 || bean.getFollowOrUnfollow() == -1) {
                button.setText("已关注");
                button.setTextColor(mContext.getResources().getColor(R.color.select_color));
                button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_mine_write));
            } else if (bean.getFollowOrUnfollow() == 0 || bean.getFollowOrUnfollow() == 2) {
                button.setText("关注");
                button.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.attention_shape));
            }


            // Only the id is registered here; the tap reaches the owner through the adapter's
            // child-click listener.
            helper.addOnClickListener(R.id.btn_attention);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(bean.getUserId()));
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
    }
}
