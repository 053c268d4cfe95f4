/*
 * Binds comment notices to rows with avatar, title, optional info, time and content. Tapping the
 * avatar opens OthersActivity for the notice's user id. Tapping the row of an active notice routes
 * by type: types 9 to 11 open a pet question screen with status, qId and context, and every other
 * type opens DetailPageActivity on the parent item. An inactive notice only shows its
 * afterDeleteInfo as a toast.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.activity.AnswerPetQuestNewActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.activity.PetAskDetailActivity;
import com.dp.chongpet.home.obj.TMsgObj;

import java.util.List;

public class NewCommentAdapter extends BaseQuickAdapter<TMsgObj.ObjBean.CommentBean, BaseViewHolder> {
    public NewCommentAdapter(@Nullable List<TMsgObj.ObjBean.CommentBean> data) {
        super(R.layout.item_new_comment, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final TMsgObj.ObjBean.CommentBean item) {
        try {
            ImageLoader2.loadImage(mContext,item.getPhoto(),null,R.mipmap.icon_head,R.mipmap.icon_head,(ImageView) helper.getView(R.id.iv_head));
            helper.setText(R.id.tv_name,item.getTitle())
                    .setText(R.id.tv_info,AppUtil.isNullOrEmpty(item.getInfo())?"":item.getInfo())
                    .setText(R.id.tv_time,item.getUpdateTime())
                    .setText(R.id.tv_comment,item.getContent());

            helper.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,OthersActivity.class);
                    intent.putExtra("userId",String.valueOf(item.getUserId()));
                    mContext.startActivity(intent);
                }
            });

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.isActive()){
                        if (item.getType() == 9||item.getType()==10||item.getType()==11) {// pet question entries
                            Intent intent = new Intent();
                            // Type 9 opens the answer screen and also passes the answer count
                            // narrowed to int by intValue, so values outside the int range wrap.
                            // Types 10 and 11 open PetAskDetailActivity without a count.
                            if (item.getType() == 9) {
                                intent.setClass(mContext, AnswerPetQuestNewActivity.class);
                                intent.putExtra("answerNum", new Long(item.getPetCommentNum()).intValue());
                            } else {
                                intent.setClass(mContext, PetAskDetailActivity.class);
                            }
                            // NEW_TASK lets the start succeed even when mContext is not an
                            // activity; only this branch sets it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type", String.valueOf(item.getType()));
                            intent.putExtra("status", item.getStatus());
                            intent.putExtra("qId", item.getQid());
                            intent.putExtra("context", item.getContext());
                            mContext.startActivity(intent);
                        } else {
                            // Opens the parent item using its sid and user id as strings.
                            // activityID defaults to empty, and of the listed types only 8
                            // replaces it with the notice's activity id.
                            Intent intent = new Intent(mContext, DetailPageActivity.class);
                            intent.putExtra("sid", String.valueOf(item.getParentSid()));
                            intent.putExtra("userID", String.valueOf(item.getParentUserId()));
                            intent.putExtra("activityID", "");
                            intent.putExtra("type", String.valueOf(item.getType()));
                            if (item.getType() == 1) {

                            } else if (item.getType() == 3) {

                            } else if (item.getType() == 4) {

                            } else if (item.getType() == 8) {
                                intent.putExtra("activityID", String.valueOf(item.getActivityID()));
                            }
                            mContext.startActivity(intent);
                        }
                    }else{
                        // An inactive notice opens nothing; the toast text comes from the notice
                        // itself.
                        ToastUtil.showToast(mContext,item.getAfterDeleteInfo());
                    }


                }
            });
        }catch (Exception e){

        }
    }
}
