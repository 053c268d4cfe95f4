/*
 * Shows one exclusive video post with its author, like and comment counts, and handles liking,
 * following, sharing and commenting on it. The presenter must be set with setModel before
 * getContentView, because getContentView inflates the layout, binds click handlers and asks the
 * presenter for the detail. The presenter answers through showExclusiveDetail, showComments,
 * onCommentSuccess, onLikeChanged and showMessage. Post likes and follows call PetCircleApi
 * directly, while loading, posting and liking comments go through the presenter. An optional
 * picked image flows from onPictureResult through compression into the comment or reply request,
 * and comment UI state lives in static fields of CommentListDialog and CommentInputDialog.
 */
package com.dp.chongpet.home.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dp.chongpet.R;
import api.ApiUrls;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.CommentInputDialog;
import com.dp.chongpet.common.dialog.CommentListDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.adapter.CommentAdapter;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.home.activity.ExclusiveDetailActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.adapter.CommentExpandableAdapter;
import com.dp.chongpet.home.contract.ExclusiveDetailContract;
import com.dp.chongpet.home.obj.ExclusiveDetail;
import com.dp.chongpet.home.presenter.CommentPresenter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.widget.videoview.MyScreenFullClassVideo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ExclusiveDetailView extends AbstractPageView implements View.OnClickListener,ExclusiveDetailContract.ExclusiveDetailView {

    private ImageView headImage;
    private TextView nameText,infoText,likeCountText,commentCountText,attentionText,likeText;
    private MyScreenFullClassVideo videoView;
    private LinearLayout likeLayout,tipLayout,talkLayout;
    private ImageView backButton,shareButton,likeIcon;
    private CommentPresenter model;
    /**
     * Author id of the shown post, set by showExclusiveDetail and used as the follow target; it
     * stays 0 until the detail arrives.
     */
    private int userId;
    private View rootView,commentItemView;
    /**
     * Post id from the detail response, used for post likes and the share link; it is 0 until
     * showExclusiveDetail runs.
     */
    int sid;
    /**
     * Current like state of the post; toggleLike sends the opposite state and flips this only
     * after the server confirms.
     */
    boolean isLiked;
    private CommentExpandableAdapter commentAdapter;
    /**
     * The adapter holds this same list, so showComments refills it in place instead of replacing
     * it.
     */
    private List<CommentListObj.Data> comments = new ArrayList<>();
    /**
     * Post id from the launching intent, used by every comment call; the comment calls parse it as
     * an int.
     */
    private String exclusiveSid = "";
    /**
     * Parallel to imageFiles: each entry is the form field name for the file at the same index;
     * both stay null when no image is sent.
     */
    private String[] imagePaths = null;
    private File[] imageFiles = null;
    /**
     * The single image picked for the next comment; while it is non-null, openGallery refuses to
     * open the picker again.
     */
    private LocalMedia selectedMedia = null;
    private Activity activity;
    /**
     * The activity is kept separately to read the launching intent, while context is used for
     * views, resources and casts.
     */
    public ExclusiveDetailView(ExclusiveDetailActivity exclusiveDetailActivity,Context context){
        super(context);
        activity = exclusiveDetailActivity;
    }
    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_exclusive_detail,null);
        // bindViews must run first so the views exist, and loadDetail needs model already set
        // through setModel or this call throws.
        bindViews();
        loadDetail();
        return rootView;
    }

    private void bindViews() {
        shareButton = rootView.findViewById(R.id.iv_share);
        likeIcon = rootView.findViewById(R.id.friend_like);
        likeLayout = rootView.findViewById(R.id.linear_like);
        likeText = rootView.findViewById(R.id.tv_like);
        attentionText = rootView.findViewById(R.id.tv_payattention);
        backButton = rootView.findViewById(R.id.iv_back);
        nameText = rootView.findViewById(R.id.tv_name);
        infoText = rootView.findViewById(R.id.tv_info);
        headImage = rootView.findViewById(R.id.iv_head);
        videoView = rootView.findViewById(R.id.msfv);
        // Looked up with the same id as likeText, so both fields point to the same TextView.
        likeCountText = rootView.findViewById(R.id.tv_like);
        commentCountText = rootView.findViewById(R.id.tv_comment);
        tipLayout = rootView.findViewById(R.id.linear_linear);
        talkLayout = rootView.findViewById(R.id.linear_talk);
        talkLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        try {
            // getStringExtra returns null when the extra is absent, leaving exclusiveSid null.
            exclusiveSid = activity.getIntent().getStringExtra("sid");
        }catch (Exception e){}

    }
    private void loadDetail() {
        // String.valueOf turns a missing extra into the text "null" rather than passing null on.
        model.loadExclusiveDetail(String.valueOf(activity.getIntent().getStringExtra("sid")));
    }

    public void setModel(CommentPresenter model){
        this.model = model;
    }

    @Override
    public void showExclusiveDetail(ExclusiveDetail.ObjBean bean) {
        // A null bean leaves every view as inflated.
        if (bean!=null){
            isLiked = bean.isIfLike();
            nameText.setText(bean.getNickName());
            likeText.setText(String.valueOf(bean.getLikeNum()));
            ImageLoader2.loadImage(context, bean.getHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head,headImage);
            infoText.setText(bean.getTitle());
            // A new player object binds the cover image and video URL onto the layout's videoView.
            MyScreenFullClassVideo myScreenFullClassVideo = new MyScreenFullClassVideo(context);
            myScreenFullClassVideo.bindVideo(context,bean.getVideoImg(),bean.getVideoUrl(),"",videoView);
            commentCountText.setText(String.valueOf(bean.getCommentNum()));
            likeCountText.setText(String.valueOf(bean.getLikeNum()));
            // Relation 1 or 3 draws the followed style and 0 or 2 the follow style; any other
            // value leaves the button unchanged. followUser maps its response with the same
            // numbers.
            if (bean.getRelation() == 1 || bean.getRelation() == 3){
                attentionText.setText("已关注");
                attentionText.setTextColor(context.getResources().getColor(R.color.select_color));
                attentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
            }else if (bean.getRelation() == 0 || bean.getRelation() == 2){
                attentionText.setText("关注");
                attentionText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                attentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            }
            if (bean.isIfLike()){
                likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_star));
                likeText.setTextColor(context.getResources().getColor(R.color.select_color));
            }else{
                likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_ustar));
                likeText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            sid = bean.getSid();
            userId = bean.getUserId();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_share://分享
                share();
                break;
            case R.id.iv_back://返回键
                ((ExclusiveDetailActivity)context).finish();
                break;
            case R.id.linear_talk://互动
                showCommentInput("想勾搭，先评论");
                break;
            case R.id.linear_like://点赞/取消点赞
                toggleLike(sid, likeLayout);
                break;
            case R.id.tv_payattention://关注取消关注
                followUser(userId);
                break;
            case R.id.linear_linear://点击打开评论框
                // Opens the input directly with isSecret false, whereas linear_talk opens the
                // comment list first.
                showInputDialog(context,"说点什么吧",null,null,false,false,false);
                break;
            default:
                break;
        }
    }
    private void share() {
        // The share values are static fields in AppConfig that showWebShareBoard reads; the link
        // ends with sid, which is still 0 if the detail has not loaded.
        AppConfig.shareTitle = infoText.getText().toString();
        AppConfig.LOGO_URL = "http://m.sample-site.example/logo.png";
        AppConfig.shareUrl = ApiUrls.TEMPLATE_CLASS+sid;
        ((BaseActivity) context).showWebShareBoard();
    }
    /**
     * 喜欢
     */
    private void toggleLike(int sid, final LinearLayout linearLayout) {
        try{
            // 1 asks to like and 0 to unlike, chosen as the opposite of isLiked.
            final int newState = !isLiked ? 1 : 0;
            // Icon and count are found inside the passed layout rather than through the fields.
            final ImageView icon = linearLayout.findViewById(R.id.friend_like);
            final TextView countText = linearLayout.findViewById(R.id.tv_like);
            PetCircleApi.likeDetail(String.valueOf(sid), 4, newState, new NotLoginCallback(context) {
                @Override
                public void onSuccess(String responseString) {
                    super.onSuccess(responseString);
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        // The UI changes only when code equals SUCCESS_CODE and obj is 1;
                        // otherwise the server's desc, or a default message, is shown and isLiked
                        // stays as it was.
                        if (AppConfig.SUCCESS_CODE == code && 1 == jsonObject.optInt("obj")) {
                            if (1 == newState) {
                                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_star));
                                isLiked = true;
                                // The count is read back from the label, e.g. "12" becomes "13";
                                // non-numeric text throws into the catch, which shows the failure
                                // toast after the icon and isLiked have already changed.
                                int counts = Integer.parseInt(countText.getText().toString());
                                countText.setText(String.valueOf(counts + 1));
                                countText.setTextColor(context.getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(context, "点赞成功！");
                            } else {
                                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_ustar));
                                isLiked = false;
                                int counts = Integer.parseInt(countText.getText().toString());
                                countText.setText(String.valueOf(counts - 1));
                                countText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                                ToastUtil.showToast(context, "取消点赞");
                            }
                        } else {
                            String error = jsonObject.optString("desc", "点赞/取消点赞失败，请重试！");
                            ToastUtil.showToast(context, error);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                    }
                }
                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                }
            });
        }catch (Exception e){}
    }

    /**
     * 关注/取消关注
     */
    private void followUser(int userId) {
        PetCircleApi.followUser(userId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // obj 1 or 3 means the author is now followed and calls updateAttentionButton
                    // with 0, which draws the followed style; the status argument runs opposite to
                    // obj.
                    if (1 == jsonObject.optInt("obj") || 3 == jsonObject.optInt("obj")) {//已关注
                        updateAttentionButton(0,attentionText);
                    } else if (0 == jsonObject.optInt("obj", -1) || 2 == jsonObject.optInt("obj")) {//取消关注
                        updateAttentionButton(1,attentionText);
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "关注失败，请重试！");
                } finally {
                    // Dismissing in finally also covers the parse-error path.
                    LoadingDialog.dismissLoadingDialog();//取消菊花
                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * 更新关注按钮状态
     */
    private void updateAttentionButton(int status,TextView textView) {
        // Status 1 draws the unfollowed style; any other value draws the followed style.
        if (1 == status) {//取消关注
            textView.setText("关注");
            textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
        } else {
            textView.setText("已关注");
            textView.setTextColor(context.getResources().getColor(R.color.select_color));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
        }
    }
    private void showCommentInput(String hint) {
        // Tapping the list dialog's input or image button opens the input dialog with isSecret
        // true.
        CommentListDialog.showCommentDialog(context, hint, new CommentListDialog.CommentListener() {
            @Override
            public void onCommentSelected(View target, String content) {
                switch (target.getId()) {
                    case R.id.et_comment:
                    case R.id.add_img:
                        showInputDialog(context, hint, null, null, false, false, true);
                        break;
                }
            }
        });
        // A loading dialog is shown before requesting page 1 with up to 99 comments; the reply
        // arrives in showComments.
        LoadingDialog.showLoadingDialog(context,"");
        model.loadComments(exclusiveSid,1,99,4);
        // A new adapter is built each time the list opens, over the same comments list, with this
        // view passed as the third argument.
        commentAdapter = new CommentExpandableAdapter(context, comments, this);
        CommentListDialog.commentList.setAdapter(commentAdapter);
        // Returning true consumes group clicks, so the groups that showComments expands cannot be
        // collapsed by tapping.
        CommentListDialog.commentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });
        CommentListDialog.commentList.setFocusable(false);
        // Comment likes go through likeComment, which stores the tapped view for onLikeChanged.
        commentAdapter.setLikeListener(new CommentAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(int position, View view, int sid) {
                likeComment(view, position, sid);
            }
        });
        commentAdapter.setUserClickListener(new CommentAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(int userId) {
                // Opens the tapped user's profile, passing the id as a string extra.
                Intent intent = new Intent();
                intent.setClass(context, OthersActivity.class);
                intent.putExtra("userId", String.valueOf(userId));
                context.startActivity(intent);
            }
        });
    }

    /**
     * comment and item name the reply target and are null for top-level comments; isPrivate
     * chooses the reply recipient in sendReply.
     */
    public void showInputDialog(Context context, String hint, final CommentListObj.Data comment, final CommentListObj.Data.Item item, final boolean isReply, final boolean isPrivate, final boolean isSecret) {
        CommentInputDialog.showCommentInputDialog(this.context, hint, !isReply, new CommentInputDialog.CommentSubmitListener() {
            @Override
            public void onCommentSubmit(View target, String content) {
                // Taps that come too quickly after the previous one are dropped before any action.
                if (AppUtil.isFastClick()) {
                    return;
                }
                // The container or delete button discards the attachment, the comment field or
                // confirm button sends, and the image button opens the picker.
                switch (target.getId()) {
                    case R.id.rl_input_container:
                    case R.id.iv_del:
                        clearInput();
                        break;
                    case R.id.et_comment:
                    case R.id.btn_confirm:
                        sendComment(content, comment, item, isReply, isPrivate, isSecret);
                        break;
                    case R.id.add_img:
                        openGallery();
                        break;
                }
            }
        });
    }
    @Override
    public void showComments(List<CommentListObj.Data> items) {
        // The list dialog was closed before the reply came; it reloads when opened again.
        if (CommentListDialog.commentList == null) {
            return;
        }
        // null means no comments: the count shows zero and the empty view replaces the list. An
        // empty non-null list still shows the list with a count of 0.
        if (items == null) {
            CommentListDialog.commentCount.setText("共0条评论");
            CommentListDialog.emptyView.setVisibility(View.VISIBLE);
            CommentListDialog.commentList.setVisibility(View.GONE);
        } else {
            CommentListDialog.emptyView.setVisibility(View.GONE);
            CommentListDialog.commentList.setVisibility(View.VISIBLE);
            // Clearing and refilling the list the adapter holds, then notifying, keeps the adapter
            // in step without rebuilding it.
            comments.clear();
            comments.addAll(items);
            commentAdapter.notifyDataSetChanged();
            CommentListDialog.commentCount.setText("共" + String.valueOf(items.size()) + "条评论");
            // Every group is expanded so replies show; with 3 items, groups 0, 1 and 2 expand.
            for (int i = 0; i < items.size(); i++) {
                CommentListDialog.commentList.expandGroup(i);
            }
            // Runs after the groups are expanded, so it works on their expanded state.
            AppUtils.setExpandableListViewHeight(CommentListDialog.commentList);
        }
    }

    @Override
    public void onCommentSuccess() {
        // After a successful post the attachment is cleared and the list reloads with the same
        // arguments showCommentInput uses.
        LoadingDialog.showLoadingDialog(context,"");
        clearInput();
        model.loadComments(exclusiveSid,1,99,4);
    }

    @Override
    public void onLikeChanged(int position, int isLiked) {
        try{
            // commentItemView is the row stored by the last likeComment call, so this callback
            // depends on that call; a null view throws into the silent catch.
            ImageView icon = commentItemView.findViewById(R.id.comment_like);
            TextView countText = commentItemView.findViewById(R.id.item_like_number);
            // E.g. a count of "5" with isLiked 1 becomes "6" and sets ifLike true, so the next tap
            // on that row sends 0.
            int counts = Integer.parseInt(countText.getText().toString());
            if (1 == isLiked) {
                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                countText.setText(String.valueOf(counts+1));
                countText.setTextColor(context.getResources().getColor(R.color.select_color));
                comments.get(position).setIfLike(true);
            } else if (0 == isLiked) {
                icon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                countText.setText(String.valueOf(counts-1));
                countText.setTextColor(context.getResources().getColor(R.color.colorTextA));
                comments.get(position).setIfLike(false);
            }
        }catch (Exception e){}
    }

    @Override
    public void showMessage(String message) {
        // An empty message falls back to a deleted-post notice; in both cases the activity
        // finishes 1000 ms later through a Handler on the calling thread's looper.
        if (!AppUtil.isNullOrEmpty(message)) {
            ToastUtil.showToast(context,message);
        } else {
            ToastUtil.showToast(context,"该动态已被删除");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {//关闭该页面并跳到上一页
                ((ExclusiveDetailActivity)context).finish();
            }
        },1000);
    }
    private void openGallery() {
        // Only one image can be attached; the held selection must be cleared by clearInput first.
        if (selectedMedia != null) {
            ToastUtil.showToast(context,"最多可以选择1张");
            return;
        }
        // Picks one image with camera and preview enabled and compression on, returning under
        // request code 188; onPictureResult parses such a result intent.
        PictureSelector.create((ExclusiveDetailActivity)context)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .cropCompressQuality(60)
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .sizeMultiplier(0.5f)
                .compress(true)
                .synOrAsy(false)
                .isGif(false)
                .forResult(188);
    }
    /**
     * Resets all attachment state and hides the preview; sendComment, onCommentSuccess and the
     * delete button rely on this.
     */
    private void clearInput() {
        selectedMedia = null;
        imagePaths = null;
        imageFiles = null;
        CommentInputDialog.imageContainer.setVisibility(View.GONE);
    }
    private void sendComment(final String content, final CommentListObj.Data comment, final CommentListObj.Data.Item item, final boolean isReply, final boolean isPrivate, final boolean isSecret) {
        // The field name attached to each image file: commentImg for top-level comments, replyImg
        // for replies.
        final String key = !isReply ? "commentImg" : "replyImg";
        // Without an attachment the arrays are nulled first, so the request carries text only.
        if (selectedMedia == null) {
            clearInput();
            if (isReply) {
                sendReply(content, comment, item, isPrivate);
            } else {
                sendCommentWithImage(content, isSecret);
            }
        } else {
            uploadImageAndSend(content, comment, item, isReply, isPrivate, key, isSecret);
        }
        // Whichever branch ran, the attachment is cleared again 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearInput();
            }
        }, 2000);
    }

    private void uploadImageAndSend(final String content, final CommentListObj.Data comment, final CommentListObj.Data.Item item, final boolean isReply, final boolean isPrivate,final String key, final boolean isSecret) {
        try{
            imagePaths = null;
            imageFiles = null;
            List<File> clearList = new ArrayList<>();
            // Starts from the picker's compressed path and compresses again; the request is sent
            // only from onCompressed.
            clearList.add(new File(selectedMedia.getCompressPath()));
            ImageCompressor.compressImages(context, clearList, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(List<File> list) {
                    try{
                        // One entry per returned file, all under the same key; e.g. one file gives
                        // imagePaths {key} and imageFiles {that file}.
                        imagePaths = new String[list.size()];
                        imageFiles = new File[list.size()];
                        for (int i = 0; i < list.size(); i ++) {
                            imagePaths[i] = key;
                            imageFiles[i] = list.get(i);
                        }
                        if (isReply) {
                            sendReply(content, comment, item, isPrivate);
                        } else {
                            sendCommentWithImage(content, isSecret);
                        }
                    }catch (Exception e){}
                }
            });
            // The picker's cache directory is deleted right after compressImages returns, and also
            // when an exception is thrown.
            PictureFileUtils.deleteCacheDirFile(context);
        }catch (Exception e){
            PictureFileUtils.deleteCacheDirFile(context);
        }
    }
    private void sendReply(String content, CommentListObj.Data comment, CommentListObj.Data.Item item, boolean isPrivate) {
        // Replies attach to the top-level comment's sid; isPrivate sends to that comment's author,
        // otherwise to the item's author, so item must be non-null when isPrivate is false.
        int replyId = comment.getSid();
        int toUserId = isPrivate ? comment.getFromUserId() : item.getFromUserId();
        model.replyComment(replyId, content, toUserId,4, imagePaths, imageFiles);
    }

    private void sendCommentWithImage(String content, boolean isSecret) {
        try{
            // A null or non-numeric exclusiveSid throws here and nothing is sent, with no message
            // shown.
            int toId = Integer.parseInt(exclusiveSid);
            model.addComment(toId, content,4, imagePaths, imageFiles,isSecret);
        }catch (Exception e){}
    }
    public void onPictureResult(Intent data) {
        try{
            List<LocalMedia> l = PictureSelector.obtainMultipleResult(data);
            // More than one selection is rejected. An empty result throws at get(0) after
            // selectedMedia was nulled, so nothing stays attached.
            if (l.size() > 1) {
                ToastUtil.showToast(context,"最多可以选择1张");
                return;
            }
            selectedMedia = null;
            selectedMedia = l.get(0);
            CommentInputDialog.imageContainer.setVisibility(View.VISIBLE);
            // The preview loads the compressed path with center crop and a plain placeholder
            // colour.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(selectedMedia.getCompressPath())
                    .apply(options)
                    .into(CommentInputDialog.commentIcon);

            // After 150 ms the dialog's shared executor asks the keyboard to show again on the
            // input field.
            CommentInputDialog.inputExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    CommentInputDialog.inputMethodManager.showSoftInput(CommentInputDialog.commentInput, 0);
                }
            }, 150, TimeUnit.MILLISECONDS);
        }catch (Exception e){}
    }
    private void likeComment(View view, int position, int sid) {
        try{
            // The new state is the opposite of the comment's stored ifLike: 1 to like, 0 to
            // unlike. A non-numeric exclusiveSid or a bad position throws into the silent catch.
            final int newState = !comments.get(position).isIfLike() ? 1 : 0;
            commentItemView = view;
            model.likeComment(position, sid,4, Integer.parseInt(exclusiveSid),newState);
        }catch (Exception e){}
    }
}
