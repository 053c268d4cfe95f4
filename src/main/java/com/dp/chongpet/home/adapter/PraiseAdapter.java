/*
 * Binds like notifications to item_praise rows showing avatar, title, time and content. Tapping
 * the avatar opens that user's profile; tapping the row opens the liked item when it is active, or
 * shows its after-delete text as a toast otherwise. Type 9 items go to the question answer screen
 * and every other type to the post detail page, which gets an activity id only for type 8.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.activity.AnswerPetQuestNewActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.obj.TMsgObj;

import java.util.List;

public class PraiseAdapter extends BaseQuickAdapter<TMsgObj.ObjBean.LikesBean, BaseViewHolder> {
    public PraiseAdapter(@Nullable List<TMsgObj.ObjBean.LikesBean> data) {
        super(R.layout.item_praise, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TMsgObj.ObjBean.LikesBean item) {
        try {
            // The photo loads with icon_head as both placeholder and error image.
            ImageLoader2.loadImage(mContext, item.getPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, (ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_name, item.getTitle())
                    .setText(R.id.tv_time, item.getUpdateTime())
            ;
            helper.setText(R.id.tv_attention, item.getContent());
            helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(item.getUserId()));
                    mContext.startActivity(intent);
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inactive items open nothing and only show the item's after-delete text.
                    if (item.isActive()) {
                        if (item.getType() == 9) {
                            Intent intent = new Intent(mContext, AnswerPetQuestNewActivity.class);
                            intent.putExtra("qId", String.valueOf(item.getParentSid()));
                            intent.putExtra("context", item.getContext());
                            // The comment count is narrowed to int through Long.intValue, so
                            // values above Integer.MAX_VALUE wrap around.
                            intent.putExtra("answerNum",new Long(item.getPetCommentNum()).intValue());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, DetailPageActivity.class);
                            // The detail page receives the parent sid and parent user id, with the
                            // type passed as text.
                            intent.putExtra("sid", String.valueOf(item.getParentSid()));
                            intent.putExtra("userID", String.valueOf(item.getParentUserId()));
                            intent.putExtra("type", String.valueOf(item.getType()));
                            // Types 1, 3 and 4 add nothing here; only type 8 adds the activity id,
                            // so every other type starts the detail page without that extra.
                            if (item.getType() == 1) {
                            } else if (item.getType() == 3) {
                            } else if (item.getType() == 4) {

                            } else if (item.getType() == 8) {
                                intent.putExtra("activityID", String.valueOf(item.getActivityID()));
                            }
                            mContext.startActivity(intent);
                        }

                    } else {
                        ToastUtil.showToast(mContext, item.getAfterDeleteInfo());
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
