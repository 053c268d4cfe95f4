/*
 * Binds followed users' posts into list rows using BaseQuickAdapter's convert callback. Each row
 * gets the author's avatar, name, time, text, like and comment counts and the like state. It also
 * gets a photo grid, which is filled by a new DetailImageAdapter in non-compact mode. Delete and
 * like taps are registered as child clicks for the adapter's owner to handle. A tap anywhere else
 * on the row opens DetailPageActivity for that post.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.MyGridView;

import java.util.List;

/**
 * 圈子关注动态显示
 */
public class FollowDynamicAdapter extends BaseQuickAdapter<FollowShowDynamicObj.Data,BaseViewHolder> {

    public FollowDynamicAdapter(@Nullable List<FollowShowDynamicObj.Data> data) {
        // All rows use the item_attention_friend layout; the base class inflates it and supplies
        // mContext.
        super(R.layout.item_attention_friend, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final FollowShowDynamicObj.Data item) {

        ImageLoader2.loadImage(mContext, item.getUserHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, (ImageView) holder.getView(R.id.firend_head));

        // The name is cleared explicitly when missing, so a recycled row does not keep the
        // previous user's name.
        if (!AppUtil.isNullOrEmpty(item.getUserNickName())) {
            holder.setText(R.id.friend_name, item.getUserNickName());
        } else {
            holder.setText(R.id.friend_name, "");
        }

        if (!AppUtil.isNullOrEmpty(String.valueOf(item.getCreateTime()))) {
            holder.setText(R.id.friend_time, DateUtil.formatDateMinute(String.valueOf(item.getCreateTime())));
        }

        // The text view is hidden rather than left empty, so rows without text take no space for
        // it.
        if (!AppUtil.isNullOrEmpty(item.getContent())) {
            holder.getView(R.id.friend_talk_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.friend_talk_content, item.getContent());
        }else {
            holder.getView(R.id.friend_talk_content).setVisibility(View.GONE);
        }

        if (!AppUtil.isNullOrEmpty(String.valueOf(item.getLikeNum()))) {
            holder.setText(R.id.friend_like_num, String.valueOf(item.getLikeNum()));
        }

        if (!AppUtil.isNullOrEmpty(String.valueOf(item.getCommentNum()))) {
            holder.setText(R.id.friend_talk_num, String.valueOf(item.getCommentNum()));
        }


        // A new image adapter is built on every bind, and its constructor resets the grid's column
        // count for this item's photos. getImgsList() must not be null here.
        MyGridView gridView = (MyGridView) holder.getView(R.id.friend_image_list);
        if (item.getImgsList().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new DetailImageAdapter(mContext, item.getImgsList(), gridView, false));
        } else {
            gridView.setVisibility(View.GONE);
        }

        ImageView img1 = (ImageView) holder.getView(R.id.friend_like);
        TextView textView = (TextView) holder.getView(R.id.friend_like_num);

        // The like icon and the colour of the like count both follow getIfLike(), and both
        // branches set them so recycled rows are overwritten.
        if (item.getIfLike()) {
            img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tap_sel));
            textView.setTextColor(mContext.getResources().getColor(R.color.select_color));
        } else {
            img1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tap_nor));
            textView.setTextColor(mContext.getResources().getColor(R.color.colorTextA));
        }


        // These ids are reported through the adapter's child-click listener, so the delete and
        // like actions live in whoever registers it.
        holder.addOnClickListener(R.id.friend_del);
        holder.addOnClickListener(R.id.dynamic_like);
        // With the grid not clickable and disabled, touches on the photos are not consumed by the
        // grid and reach the row's own click listener.
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within AppUtil's fast-click window are ignored so the detail page
                // does not open twice.
                if (AppUtil.isFastClick()){
                    return;
                }
                // Every extra is sent as a string. Type "1" and an empty activityID are fixed for
                // posts opened from this list.
                Intent intent = new Intent();
                intent.putExtra("sid",String.valueOf(item.getSid()));
                intent.putExtra("userID",String.valueOf(item.getUserId()));
                intent.putExtra("activityID","");
                intent.putExtra("type","1");
                intent.setClass(mContext,DetailPageActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

}
