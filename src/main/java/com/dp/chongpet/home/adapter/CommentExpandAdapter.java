/*
 * Feeds an expandable list where each group is a top-level comment and its children are the
 * replies in that comment's reply list. Rows are inflated once and reused through holders kept in
 * the view tag, then filled by bindGroup and loadChildReply. Tapping a group's talk button or a
 * reply row passes the comment, and for a reply the reply itself, to the AskDetailPage given at
 * construction, which opens its reply dialog. Tapping a group's head image reports the commenter's
 * id to an optional listener.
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
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.PetAskExpandListObj;
import com.dp.chongpet.home.page.AskDetailPage;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Stored as passed, not copied, so the caller's later changes to this list show after the list
     * view is refreshed; group and child positions index straight into it and its reply lists.
     */
    private List<PetAskExpandListObj.ObjBean> comments;
    private Context context;
    private UserClickListener userClickListener;
    /**
     * Receives reply requests from both group and child rows; the boolean arguments it receives
     * differ between the two cases.
     */
    private AskDetailPage replyDialog;

    public CommentExpandAdapter(Context context, List<PetAskExpandListObj.ObjBean> comments, AskDetailPage replyDialog) {
        this.context = context;
        this.comments = comments;
        this.replyDialog = replyDialog;


    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count is the size of that comment's reply list, so a comment with no replies
        // has nothing to expand.
        return comments.get(i).getReplyListBos().size();
    }

    @Override
    public Object getGroup(int i) {
        return comments.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return comments.get(i).getReplyListBos().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just the positions, and since hasStableIds returns false, no id stays tied to a
        // particular comment when the data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupCommentHolder holder;
        // A null view means a fresh row: inflate it and cache its child views in a holder stored
        // as the tag; otherwise take the holder back from the tag.
        if (view == null) {
            holder = new GroupCommentHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);//此处不将parent传入进行绑定
            holder.headImg = view.findViewById(R.id.item_comment_head_img);
            holder.nameText = view.findViewById(R.id.item_comment_name);
            holder.timeText = view.findViewById(R.id.item_comment_time);
            holder.contentText = view.findViewById(R.id.item_comment_content);
            holder.likeIcon = view.findViewById(R.id.comment_like);
            holder.likeLayout = view.findViewById(R.id.item_comment_like);
            holder.likeCountText = view.findViewById(R.id.item_like_number);
            holder.talkButton = view.findViewById(R.id.item_commment_talk);
            view.setTag(holder);
        } else {
            holder = (GroupCommentHolder) view.getTag();
        }

        // Binding and listeners run on every call, including for reused views, so each listener is
        // replaced by one capturing the current groupPosition.
        bindGroup(groupPosition, holder, view);
        holder.talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reply to the whole comment: the dialog gets the prefix "回复@" plus the
                    // commenter's nickname, the comment, no reply object and a final flag of true;
                    // child taps pass false there, which tells the two cases apart.
                    replyDialog.showReplyDialog(context, "回复@" + comments.get(groupPosition).getUserNickName(), comments.get(groupPosition), null,true,true);
                } catch (Exception e) {

                }
            }
        });
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, tapping the head image does nothing.
                if (userClickListener != null) {
                    userClickListener.onUserClick(comments.get(groupPosition).getUserId());
                }
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildCommentHolder childHolder;
        if (view == null) {
            childHolder = new ChildCommentHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_comment_child, null);
            childHolder.childText = view.findViewById(R.id.child_comment);
            view.setTag(childHolder);
        } else {
            childHolder = (ChildCommentHolder) view.getTag();
        }
        // Text and listener are set on every call so a reused reply row shows the reply now at
        // this position.
        loadChildReply(groupPosition, childPosition, childHolder);
        childHolder.childText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reply to one reply: the label names that reply's sender, and the dialog gets
                    // both the parent comment and the reply.
                    replyDialog.showReplyDialog(context, "回复@" + comments.get(groupPosition).getReplyListBos().get(childPosition).getFromUserName(), comments.get(groupPosition), comments.get(groupPosition).getReplyListBos().get(childPosition),true,false);
                } catch (Exception e) {

                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Builds the reply line as HTML: the sender and recipient each wrapped in an orange font tag,
     * then " 回复 ", a colon and the content. All three values are HTML-escaped before insertion, so
     * markup typed by users is shown literally, and String.valueOf turns a null value into the
     * text "null". For example sender A, recipient B and content hi render as "A 回复 B: hi" with
     * both names colored.
     */
    private void loadChildReply(final int groupPosition, final int childPosition, final ChildCommentHolder childHolder) {
        try {
            // The size check covers the empty list; any exception while building is caught, and
            // the text view then keeps what it showed before.
            if (comments.get(groupPosition).getReplyListBos().size() > 0) {
                String fromName = "<font color='" + "#FF5000" + "'>" + TextUtils.htmlEncode(String.valueOf(comments.get(groupPosition).getReplyListBos().get(childPosition).getFromUserName())) + "</font>";
                String toName = "<font color='" + "#FF5000" + "'>" + TextUtils.htmlEncode(String.valueOf(comments.get(groupPosition).getReplyListBos().get(childPosition).getToUserName())) + "</font>";
                childHolder.childText.setText(Html.fromHtml(fromName + " 回复 " + toName + ": " + TextUtils.htmlEncode(String.valueOf(comments.get(groupPosition).getReplyListBos().get(childPosition).getReplyContent()))));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills a group row: head image with icon_head as both placeholder and error image, nickname,
     * relative time and content. The like count and icon are hidden on each bind, and the content
     * view is hidden when the text is null or empty, so a reused row does not keep the previous
     * comment's text visible.
     */
    private void bindGroup(final int position, GroupCommentHolder holder, View view) {
        try {
            ImageLoader2.loadImage(context, comments.get(position).getHeadImgUrl(), null, R.mipmap.icon_head, R.mipmap.icon_head, holder.headImg);
            holder.nameText.setText(comments.get(position).getUserNickName());
            holder.timeText.setText(comments.get(position).getDistanceTime());
            holder.likeCountText.setVisibility(View.GONE);
            holder.likeIcon.setVisibility(View.GONE);
            if (AppUtil.isNullOrEmpty(comments.get(position).getContext())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(comments.get(position).getContext());
            }
        } catch (Exception e) {

        }
    }

    /**
     * May be set at any time; the head image handler reads this field at tap time, not at bind
     * time.
     */
    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    /**
     * Callback for taps on a commenter's head image, given that comment's user id.
     */
    public interface UserClickListener {
        void onUserClick(int userId);
    }

    /**
     * Holds the views of one group row, looked up once when the row is inflated.
     */
    private class GroupCommentHolder {
        public RoundedImageView headImg;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public TextView likeCountText;
        public LinearLayout likeLayout;
        private ImageView talkButton;
        private ImageView likeIcon;
    }

    /**
     * Holds the single text view of a reply row.
     */
    class ChildCommentHolder {
        TextView childText;
    }
}
