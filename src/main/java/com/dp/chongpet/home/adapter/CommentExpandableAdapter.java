/*
 * Shows comments as expandable groups whose children are that comment's replies, read from each
 * comment's reply list. A group row shows avatar, name, time, optional text, like count and like
 * state, and an optional image. A child row shows a styled "from 回复 to: content" line and an
 * optional image. Each view call first fills the recycled holder through bindGroup or bindChild,
 * then attaches fresh listeners that capture the current positions. Reply taps go to the
 * ExclusiveDetailView's showInputDialog, like and avatar taps go to the listeners set by the two
 * setters, and image taps open WebViewLookImgActivity.
 */
package com.dp.chongpet.home.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.detailpage.adapter.CommentAdapter;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.home.page.ExclusiveDetailView;
import com.dp.chongpet.webview.activity.WebViewLookImgActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Target of reply taps from both group and child rows; it is set only in the constructor.
     */
    private ExclusiveDetailView replyListener;
    /**
     * Optional; avatar taps do nothing while it is null.
     */
    private CommentAdapter.OnUserClickListener userClickListener;

    private Context context;
    private List<CommentListObj.Data> comments;
    /**
     * Optional; like taps do nothing while it is null.
     */
    private CommentAdapter.OnLikeClickListener likeListener;

    public CommentExpandableAdapter(Context context, List<CommentListObj.Data> comments, ExclusiveDetailView replyListener) {
        this.context = context;
        this.comments = comments;
        this.replyListener = replyListener;
    }

    @Override
    public int getGroupCount() {
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads each comment's reply list directly, so that list must exist; an empty list gives a
        // group with no children.
        return comments.get(groupPosition).getReplyListBoArrayList().size();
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
        // Ids are plain positions and hasStableIds returns false, so the host cannot use them to
        // follow rows across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // Inflation and image sizing happen only for a new view; recycled views keep the sizes set
        // here.
        if(convertView==null){
            holder=new CommentHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_comment,null);
            holder.headImg= (RoundedImageView) convertView.findViewById(R.id.item_comment_head_img);
            holder.nameView=(TextView)convertView.findViewById(R.id.item_comment_name);
            holder.timeView=(TextView)convertView.findViewById(R.id.item_comment_time);
            holder.contentView=(TextView)convertView.findViewById(R.id.item_comment_content);
            holder.likeIcon=(ImageView)convertView.findViewById(R.id.comment_like);
            holder.likeLayout=(LinearLayout)convertView.findViewById(R.id.item_comment_like);
            holder.likeCountView=(TextView)convertView.findViewById(R.id.item_like_number);
            holder.talkIcon=(ImageView)convertView.findViewById(R.id.item_commment_talk);
            holder.fatherImg=(ImageView)convertView.findViewById(R.id.comment_father_img);
            LinearLayout.LayoutParams fatherparams = (LinearLayout.LayoutParams) holder.fatherImg.getLayoutParams();
            // The parent-comment image is a third of the screen wide and half of it tall, e.g. 360
            // by 540 px on a 1080 px wide screen.
            fatherparams.width = AppConfig.screenWidth / 3;
            fatherparams.height = AppConfig.screenWidth / 2;
            holder.fatherImg.setLayoutParams(fatherparams);
            convertView.setTag(holder);
        }else{
            holder=(CommentHolder)convertView.getTag();
        }
        // Binding runs before the listeners are reset, and every listener reads comments at tap
        // time using the captured groupPosition.
        bindGroup(groupPosition,holder,convertView);

        holder.talkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A group reply addresses the commenter with the "回复@" prefix, passes the
                    // comment itself with null as the reply, and sets all three flags true.
                    replyListener.showInputDialog(context,"回复@"+
                                    comments.get(groupPosition).getFromUserName(),
                            comments.get(groupPosition),null,true,true,true);
                }catch (Exception e){

                }
            }
        });
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(likeListener!=null){
                    // Passes the group position, the tapped layout and the comment's sid, so the
                    // listener knows which comment was liked.
                    likeListener.onLikeClick(groupPosition,view,comments.get(groupPosition).getSid());
                }
            }
        });
        holder. headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userClickListener!=null){
                    userClickListener.onUserClick(comments.get(groupPosition).getFromUserId());
                }
            }
        });
        holder.fatherImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<String> strings=new ArrayList<>();
                    // The viewer receives a one-item list holding the comment's large image, with
                    // starting index 0 under "dex".
                    strings.add(comments.get(groupPosition).getBigImg());
                    Intent intent=new Intent();
                    intent.setClass(context, WebViewLookImgActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("dex",0);
                    bundle.putStringArrayList("imglist", strings);
                    intent.putExtras(bundle);
                    CommentExpandableAdapter.this.context.startActivity(intent);
                }catch (Exception e){

                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildCommentHolder childHolder;
        if(convertView==null){
            childHolder=new ChildCommentHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_comment_child,null);
            childHolder.childText=(TextView)convertView.findViewById(R.id.child_comment);
            childHolder.childImage = (ImageView) convertView.findViewById(R.id.comment_child_img);


            LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) childHolder.childImage.getLayoutParams();
            // Reply images are a quarter of the screen wide and a third of it tall, e.g. 270 by
            // 360 px on a 1080 px wide screen.
            childParams.width = AppConfig.screenWidth / 4;
            childParams.height = AppConfig.screenWidth / 3;
            childHolder.childImage.setLayoutParams(childParams);
            convertView.setTag(childHolder);
        }else{
            childHolder=(ChildCommentHolder)convertView.getTag();

        }
        // The listeners below are set again on each call, so a recycled child row targets its
        // current group and child positions.
        bindChild(groupPosition,childPosition,childHolder);

        childHolder.childText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A child reply addresses the reply's author and passes both the parent
                    // comment and the tapped reply. Its second flag is false, unlike the group
                    // case.
                    replyListener.showInputDialog(context,"回复@"+
                                    comments.get(groupPosition).getReplyListBoArrayList()
                                            .get(childPosition).getFromUserName(),
                            comments.get(groupPosition),
                            comments.get(groupPosition).getReplyListBoArrayList().get(childPosition),
                            true,false,true);
                }catch (Exception e){

                }
            }
        });
        childHolder.childImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<String> strings=new ArrayList<>();
                    // Same one-image viewer launch as the group row, but with the reply's large
                    // image.
                    strings.add(comments.get(groupPosition).
                            getReplyListBoArrayList().get(childPosition).getBigImg());
                    Intent intent=new Intent();
                    intent.setClass(context, WebViewLookImgActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("dex",0);
                    bundle.putStringArrayList("imglist", strings);
                    intent.putExtras(bundle);
                    CommentExpandableAdapter.this.context.startActivity(intent);
                }catch (Exception e){

                }

            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the views of one group row and is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    private class CommentHolder {
        public RoundedImageView headImg;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public TextView likeCountView;
        public LinearLayout likeLayout ;
        private ImageView talkIcon,likeIcon,fatherImg;
    }

    class ChildCommentHolder{
        TextView childText;
        private ImageView childImage;
    }
    /**
     * Rewrites every view of a group row from the comment, including the visibility of text and
     * image, because a recycled row still holds the previous comment's state.
     */
    private void bindGroup(int groupPosition, CommentHolder holder, View convertView){
        try {
            // The avatar uses icon_head both while loading and on failure.
            ImageLoader2.loadImage(context,comments.get(groupPosition).getFromUserHeadImg(),null,
                    R.mipmap.icon_head, R.mipmap.icon_head
                    ,holder.headImg);
            holder.nameView.setText(comments.get(groupPosition).getFromUserName());
            holder.timeView.setText(comments.get(groupPosition).getCommentTime());
            holder.likeCountView.setText(String.valueOf(comments.get(groupPosition).getLikeNum()));
            // Empty content hides the text view entirely instead of leaving a blank line.
            if (AppUtil.isNullOrEmpty(comments.get(groupPosition).getCommentContent())) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(comments.get(groupPosition).getCommentContent());
            }
            // Both branches set the icon and the count color, so a recycled row never keeps the
            // other like state's look.
            if(comments.get(groupPosition).isIfLike()){
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                holder.likeCountView.setTextColor(context.getResources().getColor(R.color.select_color));
            }else {
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                holder.likeCountView.setTextColor(context.getResources().getColor(R.color.colorTextA));
            }
            // With no small image the view is hidden; otherwise the image loads with icon_perch as
            // placeholder and error image.
            if (!AppUtil.isNullOrEmpty(comments.get(groupPosition).getSmallImg())) {
                holder.fatherImg.setVisibility(View.VISIBLE);

                ImageLoader2.loadImage(context,comments.get(groupPosition).getSmallImg(),null,
                        R.mipmap.icon_perch, R.mipmap.icon_perch
                        ,holder.fatherImg);
            } else {
                holder.fatherImg.setVisibility(View.GONE);

            }
        }catch (Exception e){

        }
    }
    /**
     * Child counterpart of bindGroup: it writes the styled reply line and shows or hides the reply
     * image.
     */
    private void bindChild(int groupPosition, int childPosition, ChildCommentHolder childHolder){
        try {
            // Guards the list access below; getChildView is only called for existing children, so
            // the check normally passes.
            if(comments.get(groupPosition).getReplyListBoArrayList().size()>0){
                // Names and content are HTML-escaped before they are wrapped in font tags, so a
                // "<" in user text shows literally instead of becoming markup. String.valueOf
                // turns a null value into the text "null". For from "A", to "B" and content "hi",
                // the result reads A 回复 B: hi with both names colored #FF5000.
                String a="<font color='#FF5000'>"+TextUtils.htmlEncode(String.valueOf(comments.get(groupPosition).getReplyListBoArrayList().get(childPosition).getFromUserName()))+"</font>";
                String b="<font color='#FF5000'>"+TextUtils.htmlEncode(String.valueOf(comments.get(groupPosition).getReplyListBoArrayList().get(childPosition).getToUserName()))+"</font>";
                String c=a+" 回复 "+b+": "+TextUtils.htmlEncode(String.valueOf(comments.get(groupPosition).getReplyListBoArrayList().get(childPosition).getReplyContent()));
                childHolder.childText.setText(Html.fromHtml(c));
                String smallImg = comments.get(groupPosition).getReplyListBoArrayList()
                        .get(childPosition).getSmallImg();
                // Setting visibility in both branches clears a recycled row's image when this
                // reply has none.
                if (!AppUtil.isNullOrEmpty(smallImg)) {
                    childHolder.childImage.setVisibility(View.VISIBLE);

                    ImageLoader2.loadImage(context, smallImg, null,
                            R.mipmap.icon_perch, R.mipmap.icon_perch
                            , childHolder.childImage);
                } else {
                    childHolder.childImage.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Takes CommentAdapter's listener type; it is consulted on each like tap, so it can be set
     * after the list is shown.
     */
    public void setLikeListener(CommentAdapter.OnLikeClickListener listener){
        this.likeListener=listener;
    }

    public interface OnLikeClickListener {
        void onLikeClick(int position, View view, int cid);
    }

    /**
     * Takes CommentAdapter's listener type; an avatar tap hands it the commenter's user id.
     */
    public void setUserClickListener(CommentAdapter.OnUserClickListener listener) {
        this.userClickListener = listener;
    }
    public interface OnUserClickListener {
        void onUserClick(int userId);
    }
}
