/*
 * Binds a list of FollowShowDynamicObj.Data entries to RecyclerView rows that show an avatar,
 * name, time, text, counts, an image grid and the like state, and turns taps on a row into
 * PetCircleApi requests. The deleteMode flag passed to the constructor decides which action a row
 * offers: the icon leads to confirmBlock and the text leads to confirmDelete. Both of those call
 * removeItem when the server reports success. A tap on the like area goes to toggleLike, which
 * flips the model's ifLike and patches the bound row's icon, colour and count in place. dataList
 * is shared with the caller and changed here by removeItem and setIfLike, and emptyView is shown
 * when delete mode empties the list.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.MyGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class FollowDynamicAdapter2 extends RecyclerView.Adapter<FollowDynamicAdapter2.DynamicViewHolder> {
    /**
     * Held by reference from the constructor, so removals and like flags set by this adapter
     * change the caller's list as well.
     */
    private List<FollowShowDynamicObj.Data> dataList;
    private Context context;
    /**
     * Fixed at construction: true shows the delete text, which removes the entry via
     * deleteDynamic; false shows the icon, which hides it via blockItem.
     */
    private boolean deleteMode;
    /**
     * Made visible by removeItem only when deleteMode is on and the list has just become empty;
     * nothing in this adapter hides it again.
     */
    private View emptyView;
    /**
     * Reassigned on every bind of a row that has images, so it only refers to the grid adapter of
     * the most recently bound row.
     */
    private DetailImageAdapter imageAdapter;

    public FollowDynamicAdapter2(Context context, List<FollowShowDynamicObj.Data> data, View view, boolean isDeleteMode) {
        this.context = context;
        this.dataList = data;
        this.deleteMode = isDeleteMode;
        this.emptyView = view;
    }

    @NonNull
    @Override
    public FollowDynamicAdapter2.DynamicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attention_friend, viewGroup, false);
        FollowDynamicAdapter2.DynamicViewHolder viewHolder = new FollowDynamicAdapter2.DynamicViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FollowDynamicAdapter2.DynamicViewHolder holder, int position) {
        // Rows are recycled, so both branches set both controls explicitly, leaving exactly one of
        // them visible per row.
        if (deleteMode) {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.deleteText.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteText.setVisibility(View.GONE);
        }
        // An exception thrown part-way through filling leaves the remaining views of this row as a
        // previous bind left them; the listeners below are still attached.
        try {
            fillItem(position, holder);
        } catch (Exception e) {
        }

        // The position captured here is the index at bind time, and it is what the confirm
        // dialogs, the detail screen and toggleLike receive.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that AppUtil.isFastClick rejects does nothing; each of the four row
                // listeners starts with this same guard.
                if (AppUtil.isFastClick()) {
                    return;
                }
                confirmBlock(position);
            }
        });

        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                confirmDelete(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("sid", String.valueOf(dataList.get(position).getSid()));
                intent.putExtra("userID", String.valueOf(dataList.get(position).getUserId()));
                intent.putExtra("activityID", "");
                intent.putExtra("type", "1");
                intent.setClass(context, DetailPageActivity.class);
                context.startActivity(intent);
            }
        });

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastClick()) {
                    return;
                }
                toggleLike(position, holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * When a text value other than the name is empty, the view is left as it was rather than
     * cleared. Only the content text is hidden when it is missing.
     */
    private void fillItem(int position, @NonNull FollowDynamicAdapter2.DynamicViewHolder holder) {
        ImageLoader2.loadImage(context, dataList.get(position).getUserHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, holder.headImage);

        // Unlike the other text fields, the name is cleared when missing, so a recycled row does
        // not keep a previous user's name.
        if (!AppUtil.isNullOrEmpty(dataList.get(position).getUserNickName())) {
            holder.nameText.setText(dataList.get(position).getUserNickName());
        } else {
            holder.nameText.setText("");
        }

        // The time is checked and formatted in its String.valueOf form, which is the string handed
        // to DateUtil.formatDateMinute.
        if (!AppUtil.isNullOrEmpty(String.valueOf(dataList.get(position).getCreateTime()))) {
            holder.timeText.setText(DateUtil.formatDateMinute(String.valueOf(dataList.get(position).getCreateTime())));
        }

        if (!AppUtil.isNullOrEmpty(dataList.get(position).getContent())) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(dataList.get(position).getContent());
        } else {
            holder.contentText.setVisibility(View.GONE);
        }

        // The count is shown as plain String.valueOf text; toggleLike later parses this text back
        // with Integer.parseInt.
        if (!AppUtil.isNullOrEmpty(String.valueOf(dataList.get(position).getLikeNum()))) {
            holder.likeNumText.setText(String.valueOf(dataList.get(position).getLikeNum()));
        }

        if (!AppUtil.isNullOrEmpty(String.valueOf(dataList.get(position).getCommentNum()))) {
            holder.commentNumText.setText(String.valueOf(dataList.get(position).getCommentNum()));
        }

        // Each bind with images gets a fresh DetailImageAdapter; with an empty list the grid is
        // hidden rather than given an empty adapter.
        if (dataList.get(position).getImgsList().size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            imageAdapter = new DetailImageAdapter(context, dataList.get(position).getImgsList(), holder.imageGrid, false);
            holder.imageGrid.setAdapter(imageAdapter);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        // The like flag picks the icon and the count colour together; toggleLike applies the same
        // pairs (icon_tap_sel with select_color, icon_tap_nor with colorTextA) when it updates a
        // row in place.
        if (dataList.get(position).getIfLike()) {
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
            holder.likeNumText.setTextColor(context.getResources().getColor(R.color.select_color));
        } else {
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
            holder.likeNumText.setTextColor(context.getResources().getColor(R.color.colorTextA));
        }
        // Clears the grid's clickable, pressed and enabled states after its adapter is set, so the
        // grid does not handle taps itself.
        holder.imageGrid.setClickable(false);
        holder.imageGrid.setPressed(false);
        holder.imageGrid.setEnabled(false);
    }

    /**
     * Looks up the row's views once per inflated item_attention_friend layout, so later binds
     * reuse them without another findViewById.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        private MyGridView imageGrid;
        private RoundedImageView headImage;
        private TextView likeNumText, nameText, contentText, commentNumText, timeText, deleteText;
        private ImageView deleteIcon, likeIcon;
        private LinearLayout likeLayout;

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.firend_head);
            likeNumText = itemView.findViewById(R.id.friend_like_num);
            nameText = itemView.findViewById(R.id.friend_name);
            contentText = itemView.findViewById(R.id.friend_talk_content);
            commentNumText = itemView.findViewById(R.id.friend_talk_num);
            timeText = itemView.findViewById(R.id.friend_time);
            deleteIcon = itemView.findViewById(R.id.friend_del);
            likeIcon = itemView.findViewById(R.id.friend_like);
            imageGrid = itemView.findViewById(R.id.friend_image_list);
            deleteText = itemView.findViewById(R.id.dynamic_del);
            likeLayout = itemView.findViewById(R.id.dynamic_like);
        }
    }

    // 删除item
    private void removeItem(int position) {
        // Removes by index and then calls notifyDataSetChanged, which rebinds every remaining row
        // so that its captured position matches the shorter list.
        dataList.remove(position);
        notifyDataSetChanged();
        // Example: with deleteMode on and one entry left, remove(0) leaves size 0 and emptyView
        // appears; with deleteMode off the empty view stays as it was.
        if (deleteMode && dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After confirmation, sends the dynamic's sid through PetCircleApi.blockItem with 1 as
     * the first argument. The row is removed only when code equals successCode and obj is 1. Other
     * replies, parse errors and failures give no feedback.
     */
    private void confirmBlock(int position) {
        DialogHelper.showClearDialog(context, "对此条内容不感兴趣？", "取消", "确定", new DialogHelper.ClearListener() {
            @Override
            public void onClearClick() {
                PetCircleApi.blockItem(1, dataList.get(position).getSid(), new com.dp.chongpet.common.httpsutil.callback.NotLoginCallback(context) {
                    @Override
                    public void onSuccess(String s) {
                        // super.onSuccess runs before the reply is parsed, so NotLoginCallback
                        // sees every reply first.
                        super.onSuccess(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if (AppConfig.SUCCESS_CODE == object.optInt("code") && 1 == object.optInt("obj")) {
                                // Uses the position captured when the row was bound, not the row's
                                // current adapter position.
                                removeItem(position);
                                ToastUtil.showToast(context, "已为你屏蔽此条内容");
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
     * After confirmation, shows a loading dialog and sends the sid through deleteDynamic. The
     * dialog is dismissed on both success and failure before anything else runs. The server's desc
     * is shown when present, otherwise the fallback text.
     */
    private void confirmDelete(int position) {
        DialogHelper.showClearDialog(context, "确定删除此条动态？", "取消", "确定", new DialogHelper.ClearListener() {
            @Override
            public void onClearClick() {
                LoadingDialog.showLoadingDialog(context, "");
                PetCircleApi.deleteDynamic(dataList.get(position).getSid(), new com.dp.chongpet.common.httpsutil.callback.NotLoginCallback(context) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        LoadingDialog.dismissLoadingDialog();
                        try {
                            JSONObject object = new JSONObject(s);
                            if (AppConfig.SUCCESS_CODE == object.optInt("code")) {
                                // On success the toast shows the server's desc, and the success
                                // text only when desc is absent.
                                removeItem(position);
                                ToastUtil.showToast(context, object.optString("desc", "删除成功！"));
                            } else {
                                ToastUtil.showToast(context, object.optString("desc", "删除失败，请重试！"));
                            }
                        } catch (Exception e) {
                            // A reply that is not a JSON object lands here and leaves the row in
                            // the list.
                            ToastUtil.showToast(context, "删除失败，请重试!");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        LoadingDialog.dismissLoadingDialog();
                        ToastUtil.showToast(context, "删除失败，请重试!");
                    }
                });
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Sends the opposite of the entry's current like flag through likeDetail. When the reply has
     * the success code and obj 1, it stores the new flag in the model and, if the holder still
     * shows this position, swaps the icon and colour and moves the shown count by one. Any other
     * code shows the server's desc, while unparseable replies and network failures show a retry
     * toast.
     */
    private void toggleLike(int position, DynamicViewHolder holder) {
        try {
            String commentId = String.valueOf(dataList.get(position).getSid());
            // 1 asks to like and 0 asks to unlike. Example: ifLike is false, so likeState is 1; on
            // success the flag becomes true and a shown count of 5 becomes 6.
            int likeState = dataList.get(position).getIfLike() ? 0 : 1;
            PetCircleApi.likeDetail(commentId, 1, likeState, new com.dp.chongpet.common.httpsutil.callback.NotLoginCallback(context) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (AppConfig.SUCCESS_CODE == object.optInt("code") && 1 == object.optInt("obj")) {
                            // The holder may be rebound to another row while the request runs. The
                            // model flag is updated either way, but the views only change when the
                            // holder still sits at the original position.
                            boolean stillBound = holder.getAdapterPosition() == position;
                            if (1 == likeState) {
                                dataList.get(position).setIfLike(true);
                                if (stillBound) {
                                    holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                                    // The new count comes from the text currently shown in the
                                    // row, not from the model's likeNum.
                                    int likeNum = Integer.parseInt(holder.likeNumText.getText().toString());
                                    holder.likeNumText.setText(String.valueOf(likeNum + 1));
                                    holder.likeNumText.setTextColor(context.getResources().getColor(R.color.select_color));
                                }
                                ToastUtil.showToast(context, "点赞成功！");
                            } else {
                                dataList.get(position).setIfLike(false);
                                if (stillBound) {
                                    holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                                    int likeNum = Integer.parseInt(holder.likeNumText.getText().toString());
                                    holder.likeNumText.setText(String.valueOf(likeNum - 1));
                                    holder.likeNumText.setTextColor(context.getResources().getColor(R.color.colorTextA));
                                }
                                ToastUtil.showToast(context, "取消点赞");
                            }
                        } else {
                            // optString without a fallback gives an empty string when desc is
                            // missing, so the toast may be blank.
                            ToastUtil.showToast(context, object.optString("desc"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {
        }
    }
}
