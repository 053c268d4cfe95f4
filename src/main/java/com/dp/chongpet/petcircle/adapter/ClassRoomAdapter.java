/*
 * Binds ClassRoomObj.Data posts to rows laid out two per row, each showing the poster's head
 * image, nickname and intro, the post title, its first image, like and comment counts and whether
 * the user has liked it. getView binds a recycled ClassRoomViewHolder and attaches three click
 * handlers. The delete icon asks for confirmation and calls PetCircleApi.blockItem, the like area
 * calls toggleLike, and the row opens DetailPageActivity. Server replies are JSON read through
 * their code and obj fields, and the list or the holder changes only when both match. The holder's
 * boundPosition records which entry it shows, so a late like reply can tell whether the holder was
 * reused for another entry.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.ClassRoomObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class ClassRoomAdapter extends BaseAdapter {

    private Context context;
    private List<ClassRoomObj.Data> data;

    public ClassRoomAdapter(Context context, List<ClassRoomObj.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ClassRoomViewHolder viewHolder;
        // Views are looked up only when a new row is inflated; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ClassRoomViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_room, null);

            //图片
            viewHolder.image = convertView.findViewById(R.id.item_class_image);
            //文字
            viewHolder.contentText = convertView.findViewById(R.id.item_class_content);
            //详情
            viewHolder.detailText = convertView.findViewById(R.id.item_class_detal);
            //头像
            viewHolder.headImage = convertView.findViewById(R.id.class_head_image);
            //赞
            viewHolder.likeIcon = convertView.findViewById(R.id.item_class_like);
            //赞数
            viewHolder.likeNumberText = convertView.findViewById(R.id.item_class_like_number);
            //标签
            viewHolder.subTitleText = convertView.findViewById(R.id.item_class_sub_title);
            //评论
            viewHolder.commentIcon = convertView.findViewById(R.id.item_class_talk);
            //评论数量
            viewHolder.commentNumberText = convertView.findViewById(R.id.item_class_talk_number);
            //名称
            viewHolder.nameText = convertView.findViewById(R.id.item_class_title);
            viewHolder.deleteIcon = convertView.findViewById(R.id.class_del);
            viewHolder.likeLayout = convertView.findViewById(R.id.class_like_contain);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassRoomViewHolder) convertView.getTag();
        }
        // Written on every bind, new or recycled, so toggleLike can check later that this holder
        // still shows the same position before it edits the holder's views.
        viewHolder.boundPosition = position;

        // Exceptions here, for example from a null getUserBo or getImgList, are swallowed; the
        // remaining binding steps and click listeners for this row are skipped, and the row keeps
        // what was set so far, possibly values left from a recycled row.
        try {
            //获取头像
            ImageLoader2.loadImage(context, data.get(position).getUserBo().getUserHeadImg(),
                    null, R.mipmap.icon_perch, R.mipmap.icon_perch, viewHolder.headImage);
            //获取昵称
            if (!AppUtil.isNullOrEmpty(data.get(position).getUserBo().getUserNickName())) {
                viewHolder.nameText.setText(data.get(position).getUserBo().getUserNickName());
            } else {
                viewHolder.nameText.setText("");
            }
            //标签
            if (!AppUtil.isNullOrEmpty(data.get(position).getUserBo().getIntro())) {
                viewHolder.subTitleText.setText(data.get(position).getUserBo().getIntro());
            } else {
                viewHolder.subTitleText.setText("");
            }
            //内容
            if (!AppUtil.isNullOrEmpty(data.get(position).getTitle())) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(data.get(position).getTitle());
            } else {
                viewHolder.contentText.setVisibility(View.GONE);
            }
            //根据屏幕宽度设置图片高度(一行两列)
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            // Two images per row: the screen width less 16dp, halved. On a 1080 px screen where
            // dp2px gives 48 px for 16dp, the height is (1080 - 48) / 2 = 516.
            layoutParams.height = (AppConfig.screenWidth - DensityUtil.dp2px(context, 16.0F)) / 2;
            viewHolder.image.setLayoutParams(layoutParams);
            //有图时显示第一张图片
            if (data.get(position).getImgList().size() > 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, data.get(position).getImgList().get(0),
                        null, R.mipmap.icon_perch2, R.mipmap.icon_perch2, viewHolder.image);
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }
            //点赞数
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.get(position).getLikeNum()))) {
                viewHolder.likeNumberText.setText(String.valueOf(data.get(position).getLikeNum()));
            }

            //评论数
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.get(position).getCommentNum()))) {
                viewHolder.commentNumberText.setText(String.valueOf(data.get(position).getCommentNum()));
            }

            //是否点赞
            if (data.get(position).isIfLike()) {
                viewHolder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                viewHolder.likeNumberText.setTextColor(context.getResources().getColor(R.color.select_color));
            } else {
                viewHolder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                viewHolder.likeNumberText.setTextColor(context.getResources().getColor(R.color.colorTextA));
            }

            // The listeners are set again on every bind and capture this call's position, so a
            // click acts on whatever entry is at that index in the list when the click or its
            // reply is handled.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()) return;
                    DialogHelper.showClearDialog(context, "对此条内容不感兴趣？", "取消", "确定",
                            new DialogHelper.ClearListener() {
                                @Override
                                public void onClearClick() {
                                    // Passes 2 and the post's sid; the reply is handled by the
                                    // NotLoginCallback below.
                                    PetCircleApi.blockItem(2, data.get(position).getSid(),
                                            new NotLoginCallback(context) {

                                                @Override
                                                public void onSuccess(String response) {
                                                    super.onSuccess(response);
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        int code = jsonObject.optInt("code");
                                                        // The row is removed only when code equals
                                                        // AppConfig.SUCCESS_CODE and obj is 1. Any other
                                                        // reply, a parse error or a failure leaves the list
                                                        // unchanged and shows no message.
                                                        if (AppConfig.SUCCESS_CODE == code) {
                                                            if (1 == jsonObject.optInt("obj")) {
                                                                // Uses the position captured when the row was bound.
                                                                removeItem(position);
                                                                ToastUtil.showToast(context, "已为你屏蔽此条内容");

                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    super.onFailure(throwable);
                                                }
                                            });
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            });


            final ClassRoomViewHolder holder = viewHolder;
            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtil.isFastClick()) return;
                    // The holder is passed along so the reply can update the icon and count
                    // directly, without a notifyDataSetChanged.
                    toggleLike(position, holder);
                }
            });

            // Opens the detail page with sid and userID as strings, an empty activityID and type
            // "4".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()) return;
                    Intent intent = new Intent();
                    intent.putExtra("sid", String.valueOf(data.get(position).getSid()));
                    intent.putExtra("activityID", "");
                    intent.putExtra("userID", String.valueOf(data.get(position).getUserBo().getUserId()));
                    intent.putExtra("type", "4");
                    intent.setClass(context, DetailPageActivity.class);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    class ClassRoomViewHolder {

        //发布者头像
        private RoundedImageView headImage;

        //昵称
        private TextView nameText;

        //副标题
        private TextView subTitleText;

        //内容
        private TextView contentText;

        //赞数
        private TextView likeNumberText;

        //评论数
        private TextView commentNumberText;

        //图文详情
        private TextView detailText;

        //评论图标
        private ImageView commentIcon;

        //赞图标
        private ImageView likeIcon;

        //图片
        private ImageView image;

        private ImageView deleteIcon;
        private LinearLayout likeLayout;
        /**
         * Index of the entry last bound into this holder; written in getView and read in
         * toggleLike's reply handler.
         */
        private int boundPosition;
    }

    /**
     * When the entry is the only one left, the list is not changed and only a broadcast with
     * action "class.shielding" is sent; otherwise the entry is removed and the view refreshed.
     * With three entries, size - 1 is 2 and the entry is removed; with one entry, size - 1 is 0
     * and only the broadcast goes out.
     */
    private void removeItem(int position) {
        if (data.size() - 1 == 0) {
            Intent intent = new Intent("class.shielding");
            context.sendBroadcast(intent);
        } else {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    private void toggleLike(final int position, final ClassRoomViewHolder holder) {
        try {
            String classID = String.valueOf(data.get(position).getSid());
            // Requests the opposite of the current state: likeValue is 1 when the entry is not
            // liked and 0 when it is, sent with the sid as a string and 4.
            final int likeValue = data.get(position).isIfLike() ? 0 : 1;
            PetCircleApi.likeDetail(classID, 4, likeValue, new NotLoginCallback(context) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        // Success needs both code equal to AppConfig.SUCCESS_CODE and obj equal to
                        // 1. Otherwise the server's desc text is shown, or the default message
                        // when desc is absent.
                        if (AppConfig.SUCCESS_CODE == code && 1 == jsonObject.optInt("obj")) {
                            // The data flag is always updated, but the holder's views only if the
                            // holder still shows this position; otherwise getView picks up the new
                            // flag the next time it binds the entry.
                            if (1 == likeValue) {//点赞
                                data.get(position).setIfLike(true);
                                if (holder.boundPosition == position) {
                                    holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                                    // The new count is worked out from the text on screen, not
                                    // from getLikeNum, so "12" becomes "13"; non-numeric text
                                    // throws, which the catch below turns into the failure message
                                    // after the flag has already been set.
                                    int likeNumber = Integer.parseInt(holder.likeNumberText.getText().toString());
                                    holder.likeNumberText.setText(String.valueOf(likeNumber + 1));
                                    holder.likeNumberText.setTextColor(context.getResources().getColor(R.color.select_color));
                                }
                                ToastUtil.showToast(context, "点赞成功！");
                            } else {//取消点赞
                                data.get(position).setIfLike(false);
                                if (holder.boundPosition == position) {
                                    holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                                    int likeNumber = Integer.parseInt(holder.likeNumberText.getText().toString());
                                    holder.likeNumberText.setText(String.valueOf(likeNumber - 1));
                                    holder.likeNumberText.setTextColor(context.getResources().getColor(R.color.colorTextA));
                                }
                                ToastUtil.showToast(context, "取消点赞");
                            }
                        } else {
                            // optString falls back to the default retry text when the reply has no
                            // desc.
                            ToastUtil.showToast(context, jsonObject.optString("desc",
                                    "点赞/取消点赞失败，请重试！"));
                        }
                    } catch (Exception e) {
                        // Also reached when the reply is not valid JSON or the shown count cannot
                        // be parsed.
                        ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    // A failed request shows the same retry message and changes nothing.
                    ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {

        }
    }
}
