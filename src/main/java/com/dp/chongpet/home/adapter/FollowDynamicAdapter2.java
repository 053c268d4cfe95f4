/*
 * Binds each followed post to an item_other_home row: like state, optional title and body with a
 * tappable topic label, author details, counts, and a media area chosen by the post type. Type 0
 * shows an image grid, type 2 a portrait video player, and any other type neither. Clicks on the
 * like area go to the adapter's child click listener through addOnClickListener, while a tap
 * anywhere else on the row opens the post's detail page.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.SpanUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.activity.TopicDetailActivity;
import com.dp.chongpet.petcircle.adapter.DetailImageAdapter;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.MyGridView;
import com.dp.chongpet.widget.videoview.MyScreenFullscreenPortrait;

import java.util.List;

/**
 * 关注动态adapter
 */
public class FollowDynamicAdapter2 extends BaseQuickAdapter<FollowShowDynamicObj.Data, BaseViewHolder> {



    public FollowDynamicAdapter2(@Nullable List<FollowShowDynamicObj.Data> data) {
        super(R.layout.item_other_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowShowDynamicObj.Data item) {
        try {
            // Liked posts get the selected icon and select_color for the count, others the normal
            // icon and colorTextA; both branches set the views, so a reused row is reset either
            // way.
            ImageView like = (ImageView) helper.getView(R.id.friend_like);
            TextView like_text = (TextView) helper.getView(R.id.tv_like);
            if (item.getIfLike()) {
                like.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tap_sel));
                like_text.setTextColor(mContext.getResources().getColor(R.color.select_color));
            } else {
                like.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tap_nor));
                like_text.setTextColor(mContext.getResources().getColor(R.color.colorTextA));
            }
            // A null or empty title hides the title view.
            if (AppUtil.isNullOrEmpty(item.getTitle())) {
                helper.getView(R.id.tv_title).setVisibility(View.GONE);
            } else {
                TextView tv_title = (TextView) helper.getView(R.id.tv_title);
                tv_title.setVisibility(View.VISIBLE);
                // With a topic label present, SpanUtil.highlightText marks the label inside the
                // title in orange and makes it tappable; LinkMovementMethod is what lets the span
                // receive taps, and a highlight color of 0 keeps the tapped text from being
                // painted with a background.
                if (!AppUtil.isNullOrEmpty(item.getLabel())) {
                    tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_title.setHighlightColor(0);
                    String text = item.getTitle();
                    tv_title.setText(SpanUtil.highlightText(item.getLabel(), text, Color.parseColor("#FFA10C"), new SpanUtil.OnSpanClickListener() {
                        @Override
                        public void onSpanClick(String content) {
                            // Opens the topic detail for the post's label id;
                            // FLAG_ACTIVITY_SINGLE_TOP reuses that screen when it is already on
                            // top instead of stacking another copy.
                            Intent intent = new Intent();
                            intent.putExtra("sid", String.valueOf(item.getLabelId()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(mContext, TopicDetailActivity.class);
                            mContext.startActivity(intent);
                        }
                    }));
                } else {
                    tv_title.setText(item.getTitle());
                }
            }
            // The creation time is turned into text for DateUtil.formatDateMinute, and counts are
            // concatenated with "" so setText treats them as text rather than as resource ids.
            helper.setText(R.id.tv_name, item.getUserNickName())
                    .setText(R.id.tv_time, "" + DateUtil.formatDateMinute(item.getCreateTime() + ""))
                    .setText(R.id.tv_like, item.getLikeNum() + "")
                    .setText(R.id.tv_comment, item.getCommentNum() + "");

            if (AppUtil.isNullOrEmpty(item.getContent())) {
                helper.getView(R.id.tv_src).setVisibility(View.GONE);
            } else {
                TextView tv_src = (TextView) helper.getView(R.id.tv_src);
                tv_src.setVisibility(View.VISIBLE);
                // Type 1 posts draw the body in colorPrimaryDark, every other type in icon_text.
                if (item.getType() == 1) {
                    tv_src.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    tv_src.setTextColor(mContext.getResources().getColor(R.color.icon_text));
                }
                // Same tappable label treatment as the title, applied to the body text and opening
                // the same topic screen.
                if (!AppUtil.isNullOrEmpty(item.getLabel())) {
                    tv_src.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_src.setHighlightColor(0);
                    String text = item.getContent();
                    tv_src.setText(SpanUtil.highlightText(item.getLabel(), text, Color.parseColor("#FFA10C"), new SpanUtil.OnSpanClickListener() {
                        @Override
                        public void onSpanClick(String content) {
                            Intent intent = new Intent();
                            intent.putExtra("sid", String.valueOf(item.getLabelId()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(mContext, TopicDetailActivity.class);
                            mContext.startActivity(intent);
                        }
                    }));
                } else {
                    tv_src.setText(item.getContent());
                }
            }
            Glide.with(mContext).load(item.getUserHeadImg()).apply(ImageLoader2.getHeadOptions())
                    .into((ImageView) helper.getView(R.id.iv_icon));
            if (item.getType() == 0) {//图文
                // Image posts never show the video.
                helper.getView(R.id.video_father).setVisibility(View.GONE);
                // A missing or empty image list hides the grid.
                if (item.getImgsList() != null && item.getImgsList().size() > 0) {
                    // A new DetailImageAdapter is built on every bind for this post's image list;
                    // the grid is made non-clickable and disabled so it does not react to taps
                    // itself.
                    MyGridView gridView = (MyGridView) helper.getView(R.id.recycler_item_home);
                    DetailImageAdapter detailImageAdapter = new DetailImageAdapter(mContext, item.getImgsList(),gridView,true);
                    gridView.setAdapter(detailImageAdapter);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setClickable(false);
                    gridView.setPressed(false);
                    gridView.setEnabled(false);
                } else {
                    helper.getView(R.id.recycler_item_home).setVisibility(View.GONE);
                }
            } else if (item.getType() == 2) {
                helper.getView(R.id.recycler_item_home).setVisibility(View.GONE);
                LinearLayout videoFather = (LinearLayout) helper.getView(R.id.video_father);
                MyScreenFullscreenPortrait portraitVideoView = (MyScreenFullscreenPortrait) helper.getView(R.id.jz_video);
                if (!AppUtil.isNullOrEmpty(item.getVideoUrl())) {
                    VideoUtil.setupPortraitVideoItem(mContext, "",
                            item.getVideoUrl(), item.getVideoImg(), portraitVideoView, 0,videoFather);
                } else {
                    videoFather.setVisibility(View.GONE);

                }
            } else {
                // Any other type shows neither images nor video.
                helper.getView(R.id.recycler_item_home).setVisibility(View.GONE);
                helper.getView(R.id.video_father).setVisibility(View.GONE);
            }

            // Registers the like area with the adapter's child click callback, so the like action
            // is handled by whoever set that listener and not in this adapter.
            helper.addOnClickListener(R.id.dynamic_like);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the post detail with the post sid, the author id, type "1" and an
                    // empty activity id.
                    Intent intent = new Intent();
                    intent.putExtra("sid", String.valueOf(item.getSid()));
                    intent.putExtra("activityID", "");
                    intent.putExtra("userID", String.valueOf(item.getUserId()));
                    intent.putExtra("type", "1");
                    intent.setClass(mContext, DetailPageActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Errors are only printed, and the row keeps whatever was bound before the failing
            // step.
            e.printStackTrace();
        }
    }
}
