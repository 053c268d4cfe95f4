package com.dp.chongpet.detailpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.detailpage.contract.DetailContract;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.webview.activity.WebViewLookImgActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list of the detail page: each group is a comment, its children are the replies. Reply
 * taps open the view's reply dialog; like and avatar taps go to the listeners set here.
 */
public class CommentAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CommentListObj.Data> comments;
    private DetailContract.DetailView detailView;
    private OnLikeClickListener likeListener;
    private OnUserClickListener userListener;

    public interface OnLikeClickListener {
        void onLikeClick(int position, View view, int cid);
    }

    public interface OnUserClickListener {
        void onUserClick(int userId);
    }

    public CommentAdapter(Context context, List<CommentListObj.Data> comments, DetailContract.DetailView detailView) {
        this.context = context;
        this.comments = comments;
        this.detailView = detailView;
    }

    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.likeListener = listener;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.userListener = listener;
    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CommentListObj.Data.Item> replies = comments.get(groupPosition).getReplyListBoArrayList();
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return comments.get(groupPosition).getReplyListBoArrayList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
        }
        final CommentListObj.Data comment = comments.get(groupPosition);
        ImageView headImg = convertView.findViewById(R.id.item_comment_head_img);
        TextView contentView = convertView.findViewById(R.id.item_comment_content);
        ImageView likeIcon = convertView.findViewById(R.id.comment_like);
        TextView likeCountView = convertView.findViewById(R.id.item_like_number);
        ImageView commentImg = convertView.findViewById(R.id.comment_father_img);
        ImageLoader2.loadImage(context, comment.getFromUserHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, headImg);
        ((TextView) convertView.findViewById(R.id.item_comment_name)).setText(comment.getFromUserName());
        ((TextView) convertView.findViewById(R.id.item_comment_time)).setText(comment.getCommentTime());
        likeCountView.setText(String.valueOf(comment.getLikeNum()));
        contentView.setVisibility(AppUtil.isNullOrEmpty(comment.getCommentContent()) ? View.GONE : View.VISIBLE);
        contentView.setText(comment.getCommentContent());
        likeIcon.setImageResource(comment.isIfLike() ? R.mipmap.icon_tap_sel : R.mipmap.icon_tap_nor);
        likeCountView.setTextColor(context.getResources().getColor(comment.isIfLike() ? R.color.select_color : R.color.colorTextA));
        bindImage(commentImg, comment.getSmallImg(), comment.getBigImg());

        convertView.findViewById(R.id.item_commment_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailView.showReplyDialog(context, "回复@" + comment.getFromUserName(), comment, null, true, true);
            }
        });
        convertView.findViewById(R.id.item_comment_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeListener != null) {
                    likeListener.onLikeClick(groupPosition, v, comment.getSid());
                }
            }
        });
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userListener != null) {
                    userListener.onUserClick(comment.getFromUserId());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_child, null);
        }
        final CommentListObj.Data comment = comments.get(groupPosition);
        final CommentListObj.Data.Item reply = comment.getReplyListBoArrayList().get(childPosition);
        TextView childText = convertView.findViewById(R.id.child_comment);
        childText.setText(Html.fromHtml("<font color='#FF5000'>" + TextUtils.htmlEncode(String.valueOf(reply.getFromUserName())) + "</font> 回复 <font color='#FF5000'>"
                + TextUtils.htmlEncode(String.valueOf(reply.getToUserName())) + "</font>: " + TextUtils.htmlEncode(String.valueOf(reply.getReplyContent()))));
        bindImage((ImageView) convertView.findViewById(R.id.comment_child_img), reply.getSmallImg(), reply.getBigImg());
        childText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailView.showReplyDialog(context, "回复@" + reply.getFromUserName(), comment, reply, true, false);
            }
        });
        return convertView;
    }

    /** Shows the small image (hidden when absent); a tap opens the big one in the image viewer. */
    private void bindImage(ImageView imageView, String smallImg, final String bigImg) {
        if (AppUtil.isNullOrEmpty(smallImg)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(context, smallImg, null, R.mipmap.icon_perch, R.mipmap.icon_perch, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(bigImg);
                Bundle bundle = new Bundle();
                bundle.putInt("dex", 0);
                bundle.putStringArrayList("imglist", urls);
                Intent intent = new Intent(context, WebViewLookImgActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
