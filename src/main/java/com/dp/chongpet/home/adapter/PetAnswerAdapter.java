/*
 * Shows answers as the groups of an expandable list, with each answer's replies as its children,
 * and lets the user like or unlike an answer. Group and child rows reuse a holder kept in the view
 * tag. Each bind copies the answer's fields into the holder and sets fresh click listeners that
 * capture the position now shown. A like tap calls PetCircleApi.likeComment with the stored token;
 * a confirmed reply updates the answer's liked flag and, if the row still shows that answer, its
 * icon, color and count. Avatar and reply taps go out through the two listener interfaces.
 */
package com.dp.chongpet.home.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.PetAskExpandListObj;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class PetAnswerAdapter extends BaseExpandableListAdapter {

    /**
     * Answers in display order. A group index is an index into this list, and each answer's reply
     * list supplies that group's children. The caller's list is kept by reference, so changes made
     * here or by the caller are shared.
     */
    private List<PetAskExpandListObj.ObjBean> answerList;
    private Context context;
    /**
     * Sent with every like request and fixed at construction.
     */
    private String userToken;
    private HeadClickListener headClickListener;

    public PetAnswerAdapter(Context context, List<PetAskExpandListObj.ObjBean> list, String token) {
        this.context = context;
        answerList = list;
        userToken = token;
    }

    @Override
    public int getGroupCount() {
        return answerList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from the answer's reply list, so that list must be
        // non-null for the group to be counted.
        return answerList.get(groupPosition).getReplyListBos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return answerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answerList.get(groupPosition).getReplyListBos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list cannot rely on ids
        // staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class ChildViewHolder {
        TextView contentText;
    }

    private class GroupViewHolder {
        public RoundedImageView headImage;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public TextView likeNumber;
        public LinearLayout likeLayout;
        private ImageView talkImage;
        private ImageView likeImage;
        /**
         * Position whose answer this holder shows now. toggleLike compares it when the reply
         * arrives, so a recycled row is not changed on behalf of another answer.
         */
        private int boundPosition;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        // Only a new row is inflated and has its views looked up; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pet_answer_father, null);
            holder.headImage = convertView.findViewById(R.id.item_comment_head_img);
            holder.nameText = convertView.findViewById(R.id.item_comment_name);
            holder.timeText = convertView.findViewById(R.id.item_comment_time);
            holder.contentText = convertView.findViewById(R.id.item_comment_content);
            holder.likeImage = convertView.findViewById(R.id.comment_like);
            holder.likeLayout = convertView.findViewById(R.id.item_comment_like);
            holder.likeNumber = convertView.findViewById(R.id.item_like_number);
            holder.talkImage = convertView.findViewById(R.id.item_commment_talk);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        bindGroupData(position, holder, convertView);
        // Set after binding so that a like reply still pending for the row's previous answer sees
        // a different position and leaves these views alone.
        holder.boundPosition = position;
        // Listeners are replaced on every bind so each one captures the position now shown. A tap
        // on the talk icon reports this group with sub-position 0 and ifFather true.
        holder.talkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (replyClickListener != null) {
                        replyClickListener.onReplyClick(position, 0, true);
                    }
                } catch (Exception e) {
                }
            }
        });
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headClickListener != null) {
                    // Passes the user id of the answer at this row's position.
                    headClickListener.onHeadClick(answerList.get(position).getUserId());
                }
            }
        });
        final GroupViewHolder h = holder;
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike(position, h);
            }
        });
        return convertView;
    }

    /**
     * Sends the opposite of the answer's current like state. The request carries the answer's sid,
     * the fixed value 9, the flag and the token.
     */
    private void toggleLike(int position, final GroupViewHolder holder) {
        // 1 likes the answer, 0 cancels the like
        int likeFlag;
        // Example: an answer whose isIfLike is false sends flag 1, and one already liked sends 0.
        if (!answerList.get(position).isIfLike()) {
            likeFlag = 1;
        } else {
            likeFlag = 0;
        }
        // Copied to a final local so the callback can read it.
        final int flag = likeFlag;
        PetCircleApi.likeComment(String.valueOf(answerList.get(position).getSid()), 9, likeFlag, userToken, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    // A response counts as done only when its code equals AppConfig.SUCCESS_CODE
                    // and its obj is 1. Anything else shows the server's desc text, or a default
                    // failure message if desc is absent.
                    if (AppConfig.SUCCESS_CODE == object.optInt("code") && 1 == object.optInt("obj")) {
                        if (1 == flag) {
                            answerList.get(position).setIfLike(true);
                            // Views change only if the holder still shows this position. The count
                            // is read from the displayed text and raised by one, so 12 becomes 13.
                            if (holder.boundPosition == position) {
                                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                                int num = Integer.parseInt(holder.likeNumber.getText().toString());
                                holder.likeNumber.setText(String.valueOf(num + 1));
                                holder.likeNumber.setTextColor(context.getResources().getColor(R.color.select_color));
                            }
                            ToastUtil.showToast(context, "点赞成功！");
                        } else {
                            answerList.get(position).setIfLike(false);
                            if (holder.boundPosition == position) {
                                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                                // Unliking lowers the displayed number by one, so 13 becomes 12,
                                // and restores the normal icon and text color.
                                int num = Integer.parseInt(holder.likeNumber.getText().toString());
                                holder.likeNumber.setText(String.valueOf(num - 1));
                                holder.likeNumber.setTextColor(context.getResources().getColor(R.color.colorTextA));
                            }
                            ToastUtil.showToast(context, "取消点赞");
                        }
                    } else {
                        ToastUtil.showToast(context, object.optString("desc", "点赞/取消点赞失败，请重试！"));
                    }
                } catch (Exception e) {
                    // A failure to parse the JSON or the displayed count ends here with the
                    // generic failure toast.
                    ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Runs the base callback's error handling first, then shows the same generic
                // message as a parse failure.
                super.onFailure(e);
                ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
            }
        });
    }

    /**
     * Copies one answer into its row: avatar with icon_head passed as fallback images, nickname,
     * relative time, follow count as the like number, and the liked icon and color. Empty content
     * hides the text view so no blank line is left. Any exception is swallowed, so the fields
     * after the failing step keep whatever the recycled row showed.
     */
    private void bindGroupData(int position, GroupViewHolder holder, View convertView) {
        try {
            ImageLoader2.loadImage(context, answerList.get(position).getHeadImgUrl(), null, R.mipmap.icon_head, R.mipmap.icon_head, holder.headImage);
            holder.nameText.setText(answerList.get(position).getUserNickName());
            holder.timeText.setText(answerList.get(position).getDistanceTime());
            holder.likeNumber.setText(String.valueOf(answerList.get(position).getFollowNum()));
            if (answerList.get(position).isIfLike()) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                holder.likeNumber.setTextColor(context.getResources().getColor(R.color.select_color));
            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                holder.likeNumber.setTextColor(context.getResources().getColor(R.color.colorTextA));
            }
            if (AppUtil.isNullOrEmpty(answerList.get(position).getContext())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(answerList.get(position).getContext());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Child rows reuse their holder the same way group rows do. A tap on the reply text reports
     * the group and child positions with ifFather false.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pet_answer_child, null);
            holder.contentText = convertView.findViewById(R.id.child_comment);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        bindChildData(groupPosition, childPosition, holder);
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (replyClickListener != null) {
                        replyClickListener.onReplyClick(groupPosition, childPosition, false);
                    }
                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }

    /**
     * Writes the reply as sender, the word 回复, receiver, then the content, with both names wrapped
     * in orange font tags. Every user value is HTML-escaped before Html.fromHtml, so markup typed
     * by users shows as text and only the font tags take effect.
     */
    private void bindChildData(int groupPosition, int childPosition, ChildViewHolder holder) {
        try {
            if (answerList.get(groupPosition).getReplyListBos().size() > 0) {
                String fromName = "<font color='#FF5000'>" + TextUtils.htmlEncode(String.valueOf(answerList.get(groupPosition).getReplyListBos().get(childPosition).getFromUserName())) + "</font>";
                String toName = "<font color='#FF5000'>" + TextUtils.htmlEncode(String.valueOf(answerList.get(groupPosition).getReplyListBos().get(childPosition).getToUserName())) + "</font>";
                holder.contentText.setText(Html.fromHtml(fromName + " 回复 " + toName + ": " + TextUtils.htmlEncode(String.valueOf(answerList.get(groupPosition).getReplyListBos().get(childPosition).getReplyContent()))));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Until a listener is set, avatar taps do nothing.
     */
    public void setHeadClickListener(HeadClickListener listener) {
        this.headClickListener = listener;
    }

    public interface HeadClickListener {
        void onHeadClick(int userId);
    }

    /**
     * Null until set; both reply tap handlers skip the call while it is null.
     */
    private ReplyClickListener replyClickListener;

    public interface ReplyClickListener {
        /**
         * position is the group. subPosition is the child index, or 0 with ifFather true when the
         * group's own talk icon was tapped.
         */
        void onReplyClick(int position, int subPosition, boolean ifFather);
    }

    public void setReplyClickListener(ReplyClickListener listener) {
        this.replyClickListener = listener;
    }
}
