/*
 * Binds each followed-user post into an item_home_hot row: author head, name and time, a title and
 * body whose topic label becomes a tappable span, like and comment counts, and either an image
 * grid or a portrait video chosen by the post's type. convert runs the bind helpers in a fixed
 * order and then attaches click handlers that open the post detail, the author's page or a topic
 * page. The delete and block buttons open a confirm dialog and call PetCircleApi. On a success
 * reply they drop the row from mData through removeItem, which reveals the empty view once the
 * list is empty.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.SpanUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.activity.TopicDetailActivity;
import com.dp.chongpet.petcircle.adapter.DetailImageAdapter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.MyGridView;
import com.dp.chongpet.widget.videoview.MyScreenFullscreenPortrait;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页我的关注的adapter
 *
 */

public class FollowDynamicAdapter extends BaseQuickAdapter<FollowShowDynamicObj.Data, BaseViewHolder> {
    private boolean isSelf;
    /**
     * Made visible by removeItem when the last row is removed; nothing in this adapter hides it
     * again.
     */
    private View emptyView;
    /**
     * Passed unchanged as the first argument of PetCircleApi.blockItem when a row is blocked; this
     * adapter reads it nowhere else.
     */
    private int type;

    /**
     * Every row uses the item_home_hot layout, whatever the post type; emptyView and type are kept
     * for the removal and block paths.
     */
    public FollowDynamicAdapter(@Nullable List<FollowShowDynamicObj.Data> data, View emptyView, boolean isSelf, int type) {
        super(R.layout.item_home_hot, data);
        this.isSelf = isSelf;
        this.emptyView = emptyView;
        this.type = type;
    }

    /**
     * Binds one row in a fixed order: delete or block button, head image, title, name, time, body,
     * counts, media, like state, then listeners. Each helper except bindTitle catches its own
     * exceptions. An exception from bindTitle or from an inline step reaches the outer catch, so
     * every step after it is skipped and those views keep what the recycled row showed before.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final FollowShowDynamicObj.Data data) {
        try {
            bindDeleteButtons(holder, data);
            ImageLoader2.loadImage(mContext, data.getUserHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, (ImageView) holder.getView(R.id.firend_head));
            bindTitle(holder, data);
            // The name view is hidden rather than left blank when the nickname is empty, so a
            // recycled row does not show another post's name.
            if (!AppUtil.isNullOrEmpty(data.getUserNickName())) {
                holder.getView(R.id.friend_name).setVisibility(View.VISIBLE);
                holder.setText(R.id.friend_name, data.getUserNickName());
            } else {
                holder.getView(R.id.friend_name).setVisibility(View.GONE);
            }
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getCreateTime()))) {
                holder.getView(R.id.friend_time).setVisibility(View.VISIBLE);
                holder.setText(R.id.friend_time, DateUtil.formatDateMinute(String.valueOf(data.getCreateTime())));
            } else {
                holder.getView(R.id.friend_time).setVisibility(View.GONE);
            }
            bindContent(holder, data);


            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getLikeNum()))) {
                holder.setText(R.id.friend_like_num, String.valueOf(data.getLikeNum()));
            }
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getCommentNum()))) {
                holder.setText(R.id.friend_talk_num, String.valueOf(data.getCommentNum()));
            }


            bindMedia(holder, data);


            ImageView iv_center_infor_like = (ImageView) holder.getView(R.id.friend_like);
            TextView tv_center_infor_like = (TextView) holder.getView(R.id.friend_like_num);

            // The like icon and count color both follow getIfLike: icon_tap_sel with select_color
            // when liked, icon_tap_nor with colorTextA otherwise. Both branches set both views, so
            // a recycled row never keeps the other state.
            if (data.getIfLike()) {

                iv_center_infor_like.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tap_sel));
                tv_center_infor_like.setTextColor(mContext.getResources().getColor(R.color.select_color));
            } else {

                iv_center_infor_like.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tap_nor));
                tv_center_infor_like.setTextColor(mContext.getResources().getColor(R.color.colorTextA));
            }
            bindItemClicks(holder, data);


        } catch (Exception e) {
        }

    }

    /**
     * Listeners are reattached on every bind. The delete and block handlers read
     * holder.getAdapterPosition() at click time rather than a position captured during binding,
     * and that index is what later reaches removeItem. Taps that AppUtil.isFastClick reports as
     * too quick are dropped.
     */
    private void bindItemClicks(final BaseViewHolder holder, final FollowShowDynamicObj.Data data) {
        try {
            holder.getView(R.id.dynamic_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()) {
                        return;
                    }
                    deleteDynamic(holder.getAdapterPosition());
                }
            });
            holder.getView(R.id.friend_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()) {
                        return;
                    }
                    blockDynamic(holder.getAdapterPosition());
                }
            });

            // dynamic_like is not handled here; it is registered as a child view, so its taps go
            // to whatever OnItemChildClickListener the owner set on this adapter.
            holder.addOnClickListener(R.id.dynamic_like);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()) {
                        return;
                    }
                    // Opens DetailPageActivity with sid and userID sent as strings, activityID as
                    // an empty string and type as the fixed string "1".
                    Intent intent = new Intent();
                    intent.putExtra("sid", String.valueOf(data.getSid()));
                    intent.putExtra("activityID", "");
                    intent.putExtra("userID", String.valueOf(data.getUserId()));
                    intent.putExtra("type", "1");
                    intent.setClass(mContext, DetailPageActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.getView(R.id.firend_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the head opens the author's page in OthersActivity, keyed by the
                    // author's id as a string.
                    Intent intent = new Intent(mContext, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(data.getUserId()));
                    mContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Chooses media by post type. Type 0 shows the image grid, hidden when the list is empty. Type
     * 2 sets up the portrait video through VideoUtil when a video URL exists and hides the video
     * container otherwise. Every other type hides both. In each branch the view that type does not
     * use is hidden, so a recycled row does not show another post's media.
     */
    private void bindMedia(BaseViewHolder holder, final FollowShowDynamicObj.Data data) {
        try {
            MyGridView mGridView = (MyGridView) holder.getView(R.id.friend_image_list);
            LinearLayout video_father = (LinearLayout) holder.getView(R.id.video_father);
            MyScreenFullscreenPortrait jz_video = (MyScreenFullscreenPortrait) holder.getView(R.id.jz_video);

            if (data.getType() == 0) {
                video_father.setVisibility(View.GONE);
                if (data.getImgsList().size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    mGridView.setFocusable(false);
                    // A new DetailImageAdapter is built on every bind, so the grid always reflects
                    // this item's image list.
                    mGridView.setAdapter(new DetailImageAdapter(mContext, data.getImgsList(), mGridView, false));
                } else {
                    mGridView.setVisibility(View.GONE);
                }
            } else if (data.getType() == 2) {
                mGridView.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(data.getVideoUrl())) {
                    // This adapter never sets video_father to VISIBLE itself; the container is
                    // handed to VideoUtil.setupPortraitVideoItem together with the player view, an
                    // empty first string and 0.
                    VideoUtil.setupPortraitVideoItem(mContext, "", data.getVideoUrl(), data.getVideoImg(), jz_video, 0, video_father);
                } else {
                    video_father.setVisibility(View.GONE);
                }
            } else {
                video_father.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
            }

            // These run after every type branch, so the grid ends up non-clickable, unpressed and
            // disabled even when it is hidden.
            mGridView.setClickable(false);
            mGridView.setPressed(false);
            mGridView.setEnabled(false);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the body when the content is empty. Otherwise the text color depends on type (1 uses
     * colorPrimaryDark, any other type icon_text). When the post has a label,
     * SpanUtil.highlightText marks it inside the content, and tapping the marked text opens
     * TopicDetailActivity for getLabelId().
     */
    private void bindContent(BaseViewHolder holder, final FollowShowDynamicObj.Data data) {
        try {
            if (!AppUtil.isNullOrEmpty(data.getContent())) {
                TextView tv_content = (TextView) holder.getView(R.id.friend_talk_content);
                if (data.getType() == 1) {
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.icon_text));
                }
                holder.getView(R.id.friend_talk_content).setVisibility(View.VISIBLE);
                if (!AppUtil.isNullOrEmpty(data.getLabel())) {
                    // LinkMovementMethod lets the TextView deliver taps to clickable spans. A
                    // highlight color of 0 is fully transparent, so the tapped span gets no
                    // colored background.
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_content.setHighlightColor(0);
                    tv_content.setText(SpanUtil.highlightText(data.getLabel(), data.getContent(), Color.parseColor("#FFA10C"),
                            new SpanUtil.OnSpanClickListener() {
                                @Override
                                public void onSpanClick(String tag) {
                                    Intent intent = new Intent();
                                    intent.putExtra("sid", String.valueOf(data.getLabelId()));
                                    // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse a
                                    // TopicDetailActivity already at the top of the task instead
                                    // of stacking another one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.setClass(mContext, TopicDetailActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }));
                } else {
                    holder.setText(R.id.friend_talk_content, data.getContent());
                }
            } else {
                holder.getView(R.id.friend_talk_content).setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the same label handling as bindContent to tv_title but has no try block of its own.
     * An exception here propagates to convert's catch and skips every binding after the title.
     */
    private void bindTitle(BaseViewHolder holder, final FollowShowDynamicObj.Data data) {
        if (!AppUtil.isNullOrEmpty(data.getTitle())) {
            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
            holder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            if (!AppUtil.isNullOrEmpty(data.getLabel())) {
                tv_title.setMovementMethod(LinkMovementMethod.getInstance());
                tv_title.setHighlightColor(0);

                holder.setText(R.id.tv_title, SpanUtil.highlightText(data.getLabel(), data.getTitle(), Color.parseColor("#FFA10C"),
                        new SpanUtil.OnSpanClickListener() {
                            @Override
                            public void onSpanClick(String tag) {

                                Intent intent = new Intent();
                                intent.putExtra("sid", String.valueOf(data.getLabelId()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.setClass(mContext, TopicDetailActivity.class);
                                mContext.startActivity(intent);
                            }
                        }));
            } else {
                holder.setText(R.id.tv_title, data.getTitle());
            }
        } else {
            holder.getView(R.id.tv_title).setVisibility(View.GONE);
        }
    }


    /**
     * Asks for confirmation, then sends the post's sid with the adapter's type to
     * PetCircleApi.blockItem. The row is removed and a toast shown only when the reply's code
     * equals AppConfig.SUCCESS_CODE and obj is 1. Any other reply, a parse failure or a request
     * failure leaves the list unchanged, with no message from this method.
     */
    private void blockDynamic(final int position) {
        DialogHelper.showClearDialog(mContext, "对此条内容不感兴趣？", "取消", "确定", new DialogHelper.ClearListener() {
            @Override
            public void onClearClick() {
                // mData.get(position) is looked up when the user confirms, not when the dialog
                // opens.
                PetCircleApi.blockItem(type, mData.get(position).getSid(), new NotLoginCallback(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                                // optInt yields 0 for a missing or non-numeric field, so a reply
                                // without obj counts as not blocked.
                                if (1 == jsonObject.optInt("obj")) {
                                    removeItem(position);
                                    ToastUtil.showToast(mContext, "已为你屏蔽此条内容");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Confirms, shows a loading dialog, then asks PetCircleApi.deleteDynamic to delete the post by
     * sid. Every outcome dismisses the loading dialog. A success code removes the row. An error
     * code, an unparseable reply or a request failure shows a failure toast and keeps the row.
     */
    private void deleteDynamic(final int position) {
        DialogHelper.showClearDialog(mContext, "确定删除此条动态？", "取消", "确定", new DialogHelper.ClearListener() {
            @Override
            public void onClearClick() {
                LoadingDialog.showLoadingDialog(mContext, "");
                PetCircleApi.deleteDynamic(mData.get(position).getSid(), new NotLoginCallback(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        LoadingDialog.dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                                removeItem(position);
                                // optString uses the given default only when the reply has no desc
                                // field; otherwise the server's desc text is shown as it is.
                                ToastUtil.showToast(mContext, jsonObject.optString("desc", "删除成功！"));
                            } else {
                                ToastUtil.showToast(mContext, jsonObject.optString("desc", "删除失败，请重试！"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(mContext, "删除失败，请重试!");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        LoadingDialog.dismissLoadingDialog();
                        ToastUtil.showToast(mContext, "删除失败，请重试!");
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Removes the entry from mData in place and redraws the whole list with notifyDataSetChanged,
     * then shows emptyView once mData is empty. Example: with one post left, removing position 0
     * leaves size 0 and emptyView becomes VISIBLE.
     */
    private void removeItem(int position) {
        mData.remove(position);
        FollowDynamicAdapter.this.notifyDataSetChanged();
        if (mData.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows whose author id, as a string, equals AppConfig.userId show the delete button
     * (dynamic_del); all others show the block button (friend_del). If the comparison throws, for
     * example when AppConfig.userId is null, the catch falls back to the block button.
     */
    private void bindDeleteButtons(BaseViewHolder holder, final FollowShowDynamicObj.Data data) {
        try {
            if (!AppConfig.userId.equals(String.valueOf(data.getUserId()))) {
                holder.getView(R.id.friend_del).setVisibility(View.VISIBLE);
                holder.getView(R.id.dynamic_del).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.friend_del).setVisibility(View.GONE);
                holder.getView(R.id.dynamic_del).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            holder.getView(R.id.friend_del).setVisibility(View.VISIBLE);
            holder.getView(R.id.dynamic_del).setVisibility(View.GONE);
        }
    }

}
