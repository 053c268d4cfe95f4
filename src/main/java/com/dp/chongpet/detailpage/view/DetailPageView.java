/*
 * Shows one post in detail (a dynamic post, featured article, class video, contest entry or banner
 * H5 page), with its author card, content, image grid or video, like counter and an expandable
 * comment list with replies and an optional single image. getContentView inflates the layout, and
 * initViews wires the widgets, reads the Intent extras and then asks the presenter for user info,
 * the detail and the comments. The presenter answers through the DetailContract.DetailView
 * callbacks, which fill the widgets and keep the like, follow and comment state in fields.
 * setPresenter must be called before getContentView, because initViews uses the presenter at once.
 * The type and sid strings are parsed with Integer.parseInt in most presenter calls, and the
 * static AppConfig share fields are overwritten here for the share board.
 */
package com.dp.chongpet.detailpage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dp.chongpet.R;
import api.ApiUrls;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.umeng.EventLogApi;
import com.dp.chongpet.common.umeng.UmengEventHelper;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.dialog.CommentInputDialog;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.detailpage.activity.ReportActivity;
import com.dp.chongpet.detailpage.adapter.CommentAdapter;
import com.dp.chongpet.detailpage.contract.DetailContract;
import com.dp.chongpet.detailpage.presenter.DetailPresenter;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.detailpage.obj.DetailMessageObj;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.mine.adapter.ImageGridAdapter;
import com.dp.chongpet.mine.obj.UserDataObj;
import com.dp.chongpet.widget.HtmlImageGetter;
import com.dp.chongpet.widget.MyExpandListView;
import com.dp.chongpet.widget.MyGridView;
import com.dp.chongpet.widget.videoview.MyScreenFullscreenPortrait;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailPageView extends AbstractPageView implements View.OnClickListener, DetailContract.DetailView {
    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;
    private MyExpandListView commentList;
    private WebView dynamicWebView;
    private MyScreenFullscreenPortrait videoPlayer;
    private NestedScrollView scrollView;
    private TextView attentionButton;
    private RoundedImageView avatarImage;
    private TextView nameView;
    private TextView timeView;
    private MyGridView imageGrid;
    // 动态文案
    private TextView contentView;
    private TextView dynamicTitle;
    //发布时间
    private TextView createTimeView;
    // 评论
    private TextView talkNumView;
    private LinearLayout videoContainer;

    /**
     * Model behind the comment adapter. showCommentList replaces the reference with the
     * presenter's list, and onCommentLike and showCommentLike index it by group position.
     */
    private List<CommentListObj.Data> comments = new ArrayList<>();
    private CommentAdapter commentAdapter = null;
    private View rootView;
    private String userId;
    private String type, sid;
    private RelativeLayout commentContainer;
    private RelativeLayout likeContainer;
    private ImageView likeIcon;
    private TextView likeNumView;
    private RelativeLayout threeContainer;
    private DetailPresenter presenter;
    /**
     * Detail like state: 1 means not liked yet and 0 means liked. It is sent unchanged in
     * likeDetail, flipped by showDetailLike, and reset from the server flag in showDetailMessage.
     */
    private int likeState = 1;
    /**
     * readIntentArgs overwrites this with the "activityID" extra, which may be null.
     * initActivityFirstType therefore tests it with isNullOrEmpty before using it.
     */
    private String activityId = "";
    /**
     * Row view of the comment whose like icon was tapped last. showCommentLike updates this row
     * when the presenter answers, so only one like request can be tracked at a time.
     */
    private View clickedItemView;

    /**
     * Photo URLs from the detail, in server order. They back the grid adapter and the image
     * watcher, and the first one becomes coverImageUrl for sharing.
     */
    private List<String> imageUrls = new ArrayList<>();
    private String coverImageUrl = "";
    private String avatarUrl = "";
    private String userName = "";
    private String articleTitle = "";
    private String articleContent = "";
    /**
     * When true, the share button opens the share/report dialog instead of the share board.
     * Article and video types set it, and so do detail types 60 and 70.
     */
    private boolean isSpecialType = false;
    /**
     * Comes from the "isScroll" extra. It is never cleared, so every showCommentList, including
     * after reloadComments, scrolls to the comment header again.
     */
    private boolean scrollToComments = false;
    /**
     * Turns on the reading-time analytics in onPageStart, onPageStop and showDetailMessage. It is
     * set only when the detail's server type is 60 or 3.
     */
    private boolean isArticle = false;
    private long startTime = 0L;
    /**
     * Parallel arrays of the form-field name and the file for each attached comment image. Both
     * are null when the comment has no image, and they are passed unchanged to sendComment and
     * replyComment.
     */
    private String[] commentImageNames = null;
    private File[] commentImageFiles = null;
    /**
     * The one image picked for the next comment. When it is non-null, submitComment goes through
     * uploadImages, and openImagePicker refuses a second pick.
     */
    private LocalMedia selectedMedia = null;

    public DetailPageView(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // Inflated with a null parent, so the caller decides where the returned view is attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_detail_page, null);
        // initViews already starts the network requests, so the presenter must be set before this
        // call.
        initViews();
        // The first reading-time measurement starts here, and onPageStart resets it later.
        startTime = System.currentTimeMillis();
        return rootView;
    }

    public void setPresenter(DetailPresenter presenter){
        this.presenter = presenter;
    }

    private void initViews() {
        backButton = rootView.findViewById(R.id.toolbar_back);
        titleView = rootView.findViewById(R.id.toolbar_title);
        shareButton = rootView.findViewById(R.id.share_img);
        shareButton.setVisibility(View.VISIBLE);
        scrollView = rootView.findViewById(R.id.scroll);
//头像，昵称，加入
        avatarImage = rootView.findViewById(R.id.item_add_friend_image);
        nameView = rootView.findViewById(R.id.item_add_name);
        timeView = rootView.findViewById(R.id.item_add_time);
        attentionButton = rootView.findViewById(R.id.item_add_attention);
//内容
        imageGrid = rootView.findViewById(R.id.img_view);
        contentView = rootView.findViewById(R.id.content);
        createTimeView = rootView.findViewById(R.id.creat_time);
//评论
        talkNumView = rootView.findViewById(R.id.talk_num);
        commentList = rootView.findViewById(R.id.talk_contain);
//底部菜单
        likeContainer = rootView.findViewById(R.id.detail_like_contain);
        likeIcon = rootView.findViewById(R.id.item_one);
        likeNumView = rootView.findViewById(R.id.num_one);
        threeContainer = rootView.findViewById(R.id.three_contain);
        commentContainer = rootView.findViewById(R.id.comment_contain);
        videoContainer = rootView.findViewById(R.id.video_father);
        videoPlayer = rootView.findViewById(R.id.jz_video);

        // Returning true consumes the group click, so the ExpandableListView never collapses a
        // group. showCommentList keeps every group expanded for this reason.
        commentList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });

        // Keeps the list from taking focus inside the NestedScrollView.
        commentList.setFocusable(false);

        dynamicTitle = rootView.findViewById(R.id.dynamic_title);
        dynamicWebView = rootView.findViewById(R.id.dynamic_article);
        initWebView();
        bindListeners();
        setShareDefaults();
        // Must run after the views are found, because applyType writes titleView. It must also run
        // before the presenter calls below, which read userId, activityId, type and sid from it.
        readIntentArgs();
        LoadingDialog.showLoadingDialog(context, "");
        presenter.loadUserInfo(userId);
        presenter.submitActivityDetail(activityId, type, sid);
        // loadComments parses type, which readIntentArgs has already turned into a numeric string
        // when the extra was numeric or missing.
        loadComments();
    }

    private void initWebView() {
        WebSettings webSettings = dynamicWebView.getSettings();
        // JavaScript and DOM storage are on for H5 pages (type 60) loaded by URL in showContent.
        // Wide viewport with overview mode fits the page to the screen width.
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setDefaultTextEncodingName("utf-8");
        // LOAD_NO_CACHE makes each article or H5 page load from the network. SINGLE_COLUMN lays
        // content out in one column.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setBlockNetworkImage(false);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        threeContainer.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // 图片预览
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                previewImage(position);
            }
        });
        // Any scroll of the page leaves fullscreen video playback.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                VideoUtil.exitFullscreen();
            }
        });
    }

    /**
     * Writes generic share texts into static AppConfig fields. applyType and showDetailMessage
     * overwrite them, and since the fields are static, the last screen to write them decides what
     * any share board shows.
     */
    private void setShareDefaults() {
        AppConfig.shareTitle = "我在小爪星球发现一条好玩的动态";
        AppConfig.shareDescription = "快来打开看看是啥好玩的动态吧";
        AppConfig.LOGO_URL = "http://m.sharehost.example/logo.png";
        AppConfig.shareUrl = "http://www.sharehost.example/";
    }

    private void readIntentArgs() {
        try {
            // A context that is not a DetailPageActivity throws here. The outer catch swallows it
            // and leaves type, sid and the ids unset.
            Intent intent = ((DetailPageActivity) context).getIntent();
            type = intent.getStringExtra("type");
            sid = intent.getStringExtra("sid");
            userId = intent.getStringExtra("userID");
            activityId = intent.getStringExtra("activityID");
            try {
                // A null or non-numeric type throws NumberFormatException, and that falls back to
                // type 1. For example, "4" runs initVideoType, while "abc" runs initDynamicType
                // and rewrites type to "1".
                if (!AppUtil.isNullOrEmpty(String.valueOf(Integer.parseInt(type)))) {
                    applyType(Integer.parseInt(type));
                } else {
                    applyType(1);
                }
            } catch (NumberFormatException e) {
                applyType(1);
            }
            // Read after applyType, so this flag is still read even when type was invalid.
            scrollToComments = intent.getBooleanExtra("isScroll", false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Debounces rapid taps, and all buttons handled below share the same guard.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_add_friend_image:
                Intent intent = new Intent();
                intent.setClass(context, OthersActivity.class);
                // Opens the profile of the post's author, using the userID extra from the Intent.
                intent.putExtra("userId", userId);
                context.startActivity(intent);
                break;
            case R.id.toolbar_back:
                ((DetailPageActivity) context).finish();
                break;
            case R.id.item_add_attention:
                onAttentionClick();
                break;
            case R.id.detail_like_contain:
                toggleLikeRequest();
                break;
            case R.id.comment_contain:
                showReplyDialog(context, "添加评论", null, null, false, false);
                break;
            case R.id.share_img:
                // Sharing needs a network connection and a login: a non-empty token and a
                // loginState other than "0". Without these, the user gets a toast or the login
                // screen.
                if (AppUtils.isNetworkAvailable(context) == false) {
                    ToastUtil.showToast(context, "网络异常，请稍后再试！");
                    return;
                }
                if (AppUtil.isNullOrEmpty(AppConfig.token) || "0".equals(AppConfig.loginState)) {
                    AppUtil.goToLogin(context);
                    return;
                }

                // Both analytics calls send the current toolbar title, which may still be the
                // type's default title if the detail has not arrived yet.
                UmengEventHelper.onEventTypeTitle(context, "CLICK_SHARE", type, sid, titleView.getText().toString());
                EventLogApi.reportUserClick(context, "CLICK_SHARE", type, sid, titleView.getText().toString());
                // Articles, class videos and detail types 60 and 70 get the share/report dialog.
                // Other posts go straight to the share board with the cover, author and text
                // gathered from the detail.
                if (isSpecialType) {
                    showReportDialog();
                } else {
                    ((BaseActivity) context).showShareBoard(sid, coverImageUrl, avatarUrl, userName, articleTitle, articleContent, type);
                }
                break;
            case R.id.three_contain:
                ToastUtil.showToast(context, "开发中，敬请期待！！！");
                break;
        }
    }

    /**
     * The dialog's share choice opens the web share board. Report starts ReportActivity with a
     * Bundle under "data" that holds cid set to sid and the type code, and block and cancel do
     * nothing.
     */
    private void showReportDialog() {
        DialogHelper.showShareReportDialog(context, true, true,
                false, null, new DialogHelper.ShareReportListener() {
                    @Override
                    public void onShare(Object bean) {
                        ((BaseActivity) context).showWebShareBoard();
                    }

                    @Override
                    public void onReport(Object bean) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, ReportActivity.class);
                        Bundle mData = new Bundle();
                        mData.putString("cid", sid);
                        mData.putString("type", type);
                        mIntent.putExtra("data", mData);
                        context.startActivity(mIntent);
                    }

                    @Override
                    public void onBlock(Object bean) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * The choice depends on the button label that showCount writes. Unfollowing asks for
     * confirmation first, but both paths make the same followUser call.
     */
    private void onAttentionClick() {
        if ("已关注".equals(attentionButton.getText())) {
            DialogHelper.showClearDialog(context, "确认不在关注？", "取消", "确定", new DialogHelper.ClearListener() {
                @Override
                public void onClearClick() {
                    presenter.followUser(userId);
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            presenter.followUser(userId);
        }
    }

    /**
     * 显示人物信息
     *
     * @param data
     */
    @Override
    public void showUserInfo(UserDataObj.Data data) {
        // A null result leaves the author card unchanged. Errors while filling it are swallowed so
        // that one bad field doesn't break the screen.
        if (data == null) {
            return;
        }
        try {
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getDynamicCount()))) {
                timeView.setText("ta已发布" + data.getDynamicCount() + "条动态");
            } else {
                timeView.setText("ta已发布0条动态");
            }
            // 关注实现
            if (1 == data.getRelation() || 3 == data.getRelation()) {
                showCount(0);
            } else if (0 == data.getRelation() || 2 == data.getRelation()) {
                showCount(1);
            } else {
                showCount(1);
            }

            ImageLoader2.loadImage(context, data.getPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, avatarImage);
            // Kept for the share board in onClick, and so is userName below. userName stays empty
            // when the server sends no name.
            avatarUrl = data.getPhoto();

            if (!AppUtil.isNullOrEmpty(data.getName())) {
                nameView.setText(data.getName());
                userName = data.getName();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showCount(int num) {
        if (1 == num) {
            attentionButton.setText("关注");
            attentionButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
            attentionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
        } else {
            attentionButton.setText("已关注");
            attentionButton.setTextColor(context.getResources().getColor(R.color.select_color));
            attentionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
        }
    }

    /**
     * 评论列表
     *
     * @param list
     */
    @Override
    public void showCommentList(List<CommentListObj.Data> list) {
        try {
            // 更新评论数
            comments.clear();
            this.comments = list;
            // The header shows at most 99: 150 comments display as "99  评论", and 12 display as "12
            // 评论".
            if (list.size() > 99) {
                talkNumView.setText(String.valueOf(99) + "  评论");
            } else {
                talkNumView.setText(String.valueOf(list.size()) + "  评论");
            }
            //数据填充
            commentAdapter = new CommentAdapter(context, comments, this);
            commentList.setAdapter(commentAdapter);
            //设置默认展开条目
            for (int i = 0; i < comments.size(); i++) {
                commentList.expandGroup(i);
            }
            // 动态适配高度
            AppUtils.setExpandableListViewHeight(commentList);
            commentAdapter.setOnLikeClickListener(new CommentAdapter.OnLikeClickListener() {
                @Override
                public void onLikeClick(int groupPosition, View v, int commentId) {
                    // The adapter reports the tapped row view and its comment id. onCommentLike
                    // keeps the row so the answer can update it.
                    onCommentLike(v, groupPosition, commentId);
                }
            });

            commentAdapter.setOnUserClickListener(new CommentAdapter.OnUserClickListener() {
                @Override
                public void onUserClick(int userId) {
                    Intent intent = new Intent();
                    intent.setClass(context, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(userId));
                    context.startActivity(intent);
                }
            });
            if (scrollToComments) {
                // The 100 ms delay lets layout place the comment header, so getTop returns its
                // real offset inside the scroll view.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, talkNumView.getTop());
                    }
                }, 100);
            }
        } catch (Exception e) {

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void showReplyDialog(Context context, String title, CommentListObj.Data superItem, CommentListObj
            .Data.Item item, boolean isChild, boolean isFromData) {
        // Images can be attached only to top-level comments. Replies (isChild) open the dialog
        // without the image option.
        boolean enableImage = !isChild;
        try {
            // Uses the view's own context rather than the parameter. The listener sorts the
            // dialog's clicks by view id: delete the image, pick an image, or submit from the
            // button or the editor.
            CommentInputDialog.showCommentInputDialog(this.context, title, enableImage, new CommentInputDialog.CommentSubmitListener() {
                @Override
                public void onCommentSubmit(View v, String commentText) {
                    if (AppUtil.isFastClick()) {
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.iv_del:
                            clearSelectedImage();
                            return;
                        case R.id.add_img:
                            openImagePicker();
                            return;
                        case R.id.btn_confirm:
                        case R.id.et_comment:
                            submitComment(commentText, superItem, item, isChild, isFromData);
                            return;
                        default:
                            return;
                    }
                }

            });
        } catch (Exception e) {

        }
    }

    /**
     * Without an image, it clears the attachment arrays and sends at once. With one, the send
     * waits for compression in uploadImages. imgKey names the file field: "replyImg" for replies
     * and "commentImg" for top-level comments.
     */
    private void submitComment(String commentText, CommentListObj.Data superItem, CommentListObj.Data.Item item,
                               boolean isChild, boolean isFromData) {
        String imgKey = isChild ? "replyImg" : "commentImg";
        if (selectedMedia == null) {
            commentImageNames = null;
            commentImageFiles = null;
            if (isChild) {
                sendComment(commentText, superItem, item, isFromData);
            } else {
                postCommentText(commentText);
            }
        } else {
            uploadImages(commentText, superItem, item, isChild, isFromData, imgKey);
            // Cleared as soon as compression is started, so the next comment starts without an
            // image even before this one is sent.
            selectedMedia = null;
        }
    }

    /**
     * Drops the picked image and its prepared files, then hides the preview area through
     * CommentInputDialog's static field.
     */
    private void clearSelectedImage() {
        selectedMedia = null;
        commentImageNames = null;
        commentImageFiles = null;
        CommentInputDialog.imageContainer.setVisibility(View.GONE);
    }

    private void openImagePicker() {
        // Only one image per comment; a second pick is refused with a toast.
        if (selectedMedia != null) {
            ToastUtil.showToast(context, "最多可以选择1张");
        } else {
            // Opens a single-selection gallery with the camera enabled and compression on,
            // returning with request code 188. onImageResult handles the Intent that comes back.
            PictureSelector.create((DetailPageActivity) context).openGallery(PictureMimeType.ofImage()).maxSelectNum
                    (1).imageSpanCount(3).selectionMode(PictureConfig.SINGLE).previewImage(true).isCamera
                    (true).cropCompressQuality(60).minimumCompressSize(100).sizeMultiplier(0.5f)
                    .compress(true).synOrAsy(false).isGif(false).forResult(188);
        }
    }

    /**
     * 重新加载评论列表
     */
    @Override
    public void reloadComments() {
        // Requests the first comment page again, and the result arrives through showCommentList.
        loadComments();
    }

    /**
     * 点赞二级评论
     *
     * @param v
     * @param groupPosition
     * @param commentId
     */
    private void onCommentLike(View v, int groupPosition, int commentId) {
        try {
            // Asks for the opposite of the model's current state: a comment with ifLike true sends
            // likeFlag 0 (unlike), otherwise 1. Because the model is indexed by groupPosition,
            // this assumes the adapter's groups match comments one to one.
            int likeFlag = comments.get(groupPosition).isIfLike() ? 0 : 1;
            clickedItemView = v;
            presenter.likeComment(groupPosition, commentId, Integer.parseInt(type), Integer.parseInt(sid),
                    likeFlag);
        } catch (Exception e) {

        }
    }

    @Override
    public void showDetailLike() {
        // Flips the icon, the color and likeState, and moves the count shown on screen by one. For
        // example, "12" with likeState 1 becomes "13" and likeState 0. This relies on likeNumView
        // holding a plain integer, which showDetailMessage writes.
        if (1 == likeState) {
            likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
            int i = Integer.parseInt(likeNumView.getText().toString());
            likeNumView.setText(String.valueOf(i + 1));
            likeState = 0;
            likeNumView.setTextColor(context.getResources().getColor(R.color.select_color));
        } else {
            likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
            int i = Integer.parseInt(likeNumView.getText().toString());
            likeNumView.setText(String.valueOf(i - 1));
            likeState = 1;
            likeNumView.setTextColor(context.getResources().getColor(R.color.colorTextA));
        }
    }

    @Override
    public void showCommentLike(int position, int likeFlag) {
        // Works on the row saved in clickedItemView rather than on a fresh adapter lookup. It also
        // writes ifLike back into the model so the next tap sends the opposite flag.
        try {
            ImageView likeIconView = clickedItemView.findViewById(R.id.comment_like);
            TextView likeNumberView = clickedItemView.findViewById(R.id.item_like_number);
            int likeCounts = Integer.parseInt(likeNumberView.getText().toString());
            // Only flags 1 and 0 change anything; any other value leaves the row and the model
            // untouched.
            if (1 == likeFlag) {
                likeIconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                likeNumberView.setText(String.valueOf(likeCounts + 1));
                likeNumberView.setTextColor(context.getResources().getColor(R.color.select_color));
                comments.get(position).setIfLike(true);
            } else if (0 == likeFlag) {
                likeIconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                likeNumberView.setText(String.valueOf(likeCounts - 1));
                likeNumberView.setTextColor(context.getResources().getColor(R.color.colorTextA));
                comments.get(position).setIfLike(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showDetailMessage(DetailMessageObj.ObjBean obj) {
        try {
            if (null != obj) {
                if (!AppUtil.isNullOrEmpty(obj.getTitle())) {
                    titleView.setText(obj.getTitle());
                    // The detail title also becomes the share title, with every '#' removed.
                    AppConfig.shareTitle = obj.getTitle().replace("#", "");
                }

                // For server type 60, the content field holds a page URL. It becomes the share
                // URL, and the separate title line is hidden.
                if (60 == obj.getType()) {
                    dynamicTitle.setVisibility(View.GONE);
                    AppConfig.shareUrl = obj.getContent();
                } else {
                    //动态标题
                    if (!AppUtil.isNullOrEmpty(obj.getTitle()) && !"3".equals(type)) {
                        dynamicTitle.setVisibility(View.VISIBLE);
                        dynamicTitle.setText(obj.getTitle());
                        articleTitle = obj.getTitle();
                    } else {
                        dynamicTitle.setVisibility(View.GONE);
                    }
                }

                // showContent must run before the isArticle check below, because it is what sets
                // isArticle for types 60 and 3, and the "start" event depends on it.
                showContent(obj);
                showImages(obj);

                likeNumView.setText(String.valueOf(obj.getLikeNumber()));

                if (!"3".equals(type)) {
                    createTimeView.setText("发布时间  " + obj.getCreateTime());
                }
                // Same 99 cap as the comment list header, here applied to the server's count.
                if (obj.getCommentNum() > 99) {
                    talkNumView.setText(String.valueOf(99) + "  评论");
                } else {
                    talkNumView.setText(String.valueOf(obj.getCommentNum()) + "  评论");
                }

                // Syncs likeState with the server flag so the next tap on the like bar sends the
                // right request.
                if (obj.isLike()) {
                    likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                    likeState = 0;
                    likeNumView.setTextColor(context.getResources().getColor(R.color.select_color));
                } else {
                    likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                    likeState = 1;
                    likeNumView.setTextColor(context.getResources().getColor(R.color.colorTextA));
                }
            }
            if (isArticle) {
                EventLogApi.reportOrderClick(context, "LOOK_ARITICLE", sid, titleView.getText().toString(), "start");
            }
        } catch (Exception e) {

        }

    }

    /**
     * Maps the numeric type from the Intent to a title and share setup, and rewrites the type
     * field to a canonical string. Type 60 reuses the dynamic setup and becomes "1". Unknown
     * numbers leave type as given and keep the share defaults.
     */
    private void applyType(int type) {
        switch (type) {
            case 1:
                initDynamicType();
                break;
            case 3:
                initArticleType();
                break;
            case 4:
                initVideoType();
                break;
            case 8:
                initActivityFirstType();
                break;
            case 60:
                initBannerH5Type();
                break;
            default:
                break;
        }
    }

    private void initDynamicType() {
        type = "1";
        titleView.setText("动态详情");
        AppConfig.shareTitle = "我在小爪星球发现一条好玩的动态";
        AppConfig.shareDescription = "快来打开看看是啥好玩的动态吧";
        // The share link is the dynamic-post template followed by the post id.
        AppConfig.shareUrl = ApiUrls.TEMPLATE_DYNAMIC + sid;
    }

    private void initArticleType() {
        // Articles and class videos share through the share/report dialog instead of the plain
        // share board.
        isSpecialType = true;
        type = "3";
        titleView.setText("精选详情");
        AppConfig.shareTitle = "我在小爪星球发现了大咖文章";
        AppConfig.shareDescription = "快来打开看看，可以学到不少东西尼";
        AppConfig.shareUrl = ApiUrls.TEMPLATE_DETAIL + "type=NiceSelected&sid=" + sid + "&dType=0";
    }

    private void initVideoType() {
        isSpecialType = true;
        type = "4";
        titleView.setText("课堂详情");
        AppConfig.shareTitle = "这里有个很好的课堂教学";
        AppConfig.shareDescription = "打开跟我一起学习吧";
        AppConfig.shareUrl = ApiUrls.TEMPLATE_DETAIL + "type=PetClass&sid=" + sid + "&dType=0";
    }

    private void initActivityFirstType() {
        type = "8";
        titleView.setText("参赛人详情");
        AppConfig.shareTitle = "我在小爪星球发现了可爱的萌宠照片";
        AppConfig.shareDescription = "快来打开看看到底有多可爱吧";
        // The activity id goes into the share link only when the Intent carried one, and both
        // variants use dType=1.
        if (!AppUtil.isNullOrEmpty(activityId)) {
            AppConfig.shareUrl = ApiUrls.TEMPLATE_DETAIL + "type=Dynamic&sid=" + sid + "&activityId=" +
                    activityId + "&dType=1";
        } else {
            AppConfig.shareUrl = ApiUrls.TEMPLATE_DETAIL + "type=Dynamic&sid=" + sid + "&dType=1";
        }
    }

    private void initBannerH5Type() {
        // Type 60 from the Intent is stored as "1", so later requests and the "1" check in
        // showContent treat it as a dynamic post.
        type = "1";
        titleView.setText("动态详情");
        AppConfig.shareTitle = "我在小爪星球发现一条好玩的动态";
        AppConfig.shareDescription = "快来打开看看是啥好玩的动态吧";
        AppConfig.shareUrl = ApiUrls.TEMPLATE_DYNAMIC + sid;
    }

    @Override
    public void showDeleted(String message) {
        // Shows the server's message, or a default text when it is empty. The finish is then
        // delayed by one second so the toast can appear before the screen closes.
        if (!AppUtil.isNullOrEmpty(message)) {
            ToastUtil.showToast(context, message);
        } else {
            ToastUtil.showToast(context, "该动态已被删除");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DetailPageActivity) context).finish();
            }
        }, 1000);
    }

    private void postCommentText(String commentText) {
        try {
            // Sends a top-level comment on the post. The image arrays are null when nothing is
            // attached, and parse errors in sid or type are swallowed.
            presenter.sendComment(Integer.parseInt(sid), commentText, Integer.parseInt(type), commentImageNames, commentImageFiles);
        } catch (Exception e) {
        }
    }

    private void sendComment(String commentText, CommentListObj.Data superItem, CommentListObj.Data.Item item,
                             boolean isFromData) {

        // A reply always goes under the top-level comment's sid. Its recipient is that comment's
        // author when isFromData is true, otherwise the author of the tapped reply item.
        int commentId = superItem.getSid();
        int toUserId = isFromData ? superItem.getFromUserId() : item.getFromUserId();
        presenter.replyComment(commentId, commentText, toUserId, Integer.parseInt(type), commentImageNames,
                commentImageFiles);
    }

    /**
     * 评论列表
     */
    private void loadComments() {
        // Loads page 1 with up to 99 comments, which matches the 99 cap shown in the header.
        presenter.loadCommentPage(sid, 1, 99, Integer.parseInt(type));
    }

    /**
     * 点赞
     */
    private void toggleLikeRequest() {
        // Sends the current likeState, and showDetailLike flips it once the presenter reports
        // success.
        presenter.likeDetail(sid, Integer.parseInt(type), likeState);
    }

    private void previewImage(int position) {
        try {
            // Finds the tapped cell's ImageView so the watcher can open from it. Any failure, such
            // as no child at that index, is ignored and nothing opens.
            View itemImageView = imageGrid.getChildAt(position).
                    findViewById(R.id.item_image);
            AppUtils.showImageWatcher((Activity) context, imageUrls, (ImageView) itemImageView, position);
        } catch (Exception e) {
        }
    }

    /**
     * Picks one of three renderings from the server type. Type 60 loads the content as a URL in
     * the WebView. Type 3 wraps an HTML fragment and loads it as data. All others use the
     * TextView, as plain text for local type "1" and as parsed HTML with inline images otherwise.
     */
    private void showContent(DetailMessageObj.ObjBean obj) {
        try {
            if (!AppUtil.isNullOrEmpty(obj.getContent())) {
                articleContent = obj.getContent();
            }
            if (60 == obj.getType()) {
                isSpecialType = true;
                isArticle = true;
                contentView.setVisibility(View.GONE);
                dynamicWebView.setVisibility(View.VISIBLE);
                if (!AppUtil.isNullOrEmpty(obj.getContent())) {
                    dynamicWebView.loadUrl(obj.getContent());
                    // The client keeps links tapped on the H5 page inside this WebView.
                    dynamicWebView.setWebViewClient(new WebContentClient());
                }
            } else if (3 == obj.getType()) {
                isArticle = true;
                contentView.setVisibility(View.GONE);
                dynamicWebView.setVisibility(View.VISIBLE);
                if (!AppUtil.isNullOrEmpty(obj.getContent())) {
                    dynamicWebView.loadDataWithBaseURL(null, wrapHtml(obj.getContent()), "text/html", "utf-8", null);
                } else {
                    // An article with no body hides the WebView entirely, which leaves no content
                    // area at all.
                    dynamicWebView.setVisibility(View.GONE);
                }
            } else {
                HtmlImageGetter htmlImageGetter = new HtmlImageGetter(context, contentView);
                contentView.setVisibility(View.VISIBLE);
                dynamicWebView.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(obj.getContent())) {
                    contentView.setVisibility(View.VISIBLE);
                    if ("1".equals(type)) {
                        contentView.setText(obj.getContent());
                    } else {
                        // The Html.fromHtml overload with flags exists only from API 24, so older
                        // devices use the older form with the same image getter.
                        if (Build.VERSION.SDK_INT >= 24) {
                            contentView.setText(Html.fromHtml(obj.getContent(), Html.FROM_HTML_MODE_COMPACT, htmlImageGetter, null));
                        } else {
                            contentView.setText(Html.fromHtml(obj.getContent(), htmlImageGetter, null));
                        }
                    }
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    private void showImages(DetailMessageObj.ObjBean obj) {
        try {
            // Server type 70 is a video post: the grid is hidden, and the player is set up from
            // the video URL and its cover image. Without a URL, the video area is hidden.
            if (obj.getType() == 70) {
                isSpecialType = true;
                imageGrid.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(obj.getVideoUrl())) {
                    VideoUtil.setupPortraitVideoItem(context, "", obj.getVideoUrl(), obj.getVideoImg(),
                            videoPlayer, 0, videoContainer);
                } else {
                    videoContainer.setVisibility(View.GONE);
                }
            } else {
                // 精选文章不显示图片
                if (3 == obj.getType()) {
                    return;
                }
                videoContainer.setVisibility(View.GONE);
                imageUrls.clear();
                // A null image list throws here, and the catch hides the grid. An empty list hides
                // it too and leaves coverImageUrl unchanged.
                if (obj.getImgList().size() > 0) {
                    for (DetailMessageObj.ObjBean.ImgsListBean imgsBean : obj.getImgList()) {
                        imageUrls.add(imgsBean.getPhoto());
                    }
                    coverImageUrl = imageUrls.get(0);
                    ImageGridAdapter adapter = new ImageGridAdapter(context, imageGrid, imageUrls);
                    imageGrid.setAdapter(adapter);
                    imageGrid.setVisibility(View.VISIBLE);
                } else {
                    imageGrid.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            imageGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Wraps an article fragment in a full page whose viewport matches the device width and whose
     * images are capped at 100% width, so pictures never overflow horizontally.
     */
    private String wrapHtml(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> ");
        sb.append("<style>img{max-width: 100%; width:auto; height:auto;}</style>");
        sb.append("</head><body>").append(html).append("</body></html>");
        return sb.toString();
    }

    /**
     * Only for articles: ends the Umeng page and reports the time in milliseconds since startTime,
     * both as an event value and as an "end" log entry.
     */
    public void onPageStop() {
        if (isArticle) {
            MobclickAgent.onPageEnd("LOOK_ARITICLE--title--" + titleView.getText().toString() +
                    "--sid--" + sid);
            long duration = System.currentTimeMillis() - startTime;
            UmengEventHelper.onEventValue(context, "LOOK_ARITICLE", sid,
                    titleView.getText().toString(), duration);
            EventLogApi.reportOrderClick(context, "LOOK_ARITICLE", sid, titleView.getText().toString(), "end");
        }
    }

    /**
     * Resets the timer on each return to the page, so onPageStop measures only the latest visit.
     */
    public void onPageStart() {
        if (isArticle) {
            startTime = System.currentTimeMillis();
            MobclickAgent.onPageStart("LOOK_ARITICLE--title--" + titleView.getText().toString() +
                    "--sid--" + sid);
        }
    }

    public void onImageResult(Intent data) {
        try {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            // More than one result is refused. An empty result throws on get(0), and that is
            // swallowed without showing a preview.
            if (medias.size() > 1) {
                ToastUtil.showToast(context, "最多可以选择1张");
                return;
            }
            selectedMedia = null;
            selectedMedia = medias.get(0);
            // The preview goes into CommentInputDialog's static views, so this only works while
            // that dialog is on screen.
            CommentInputDialog.imageContainer.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(selectedMedia.getCompressPath()).apply(options).into(CommentInputDialog.commentIcon);
            // Reopens the soft keyboard on the comment field after 150 ms on the dialog's
            // executor, once the gallery has closed.
            CommentInputDialog.inputExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    CommentInputDialog.inputMethodManager.showSoftInput(CommentInputDialog.commentInput, 0);
                }
            }, 150, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
    }

    private void uploadImages(final String commentText, final CommentListObj.Data superItem, final CommentListObj
            .Data.Item
            item, final boolean isChild, final boolean isFromData, final String imgKey) {

        try {
            // Resets the arrays so that a failure in compression doesn't send the previous
            // comment's files.
            commentImageNames = null;
            commentImageFiles = null;
            List<File> mediaFiles = new ArrayList<>();
            mediaFiles.add(new File(selectedMedia.getCompressPath()));
            ImageCompressor.compressImages(context, mediaFiles, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(List<File> fileList) {
                    try {
                        // Every compressed file gets the same field name. With one picked image,
                        // this gives one name and one file.
                        commentImageNames = new String[fileList.size()];
                        commentImageFiles = new File[fileList.size()];
                        for (int i = 0; i < fileList.size(); i++) {
                            commentImageNames[i] = imgKey;
                            commentImageFiles[i] = fileList.get(i);
                        }
                        if (isChild) {
                            sendComment(commentText, superItem, item, isFromData);
                        } else {
                            postCommentText(commentText);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            // Clears the picker's cache directory after the compression call, and also on failure.
            PictureFileUtils.deleteCacheDirFile(context);
        } catch (Exception e) {
            PictureFileUtils.deleteCacheDirFile(context);
        }
    }

    private class WebContentClient extends WebViewClient {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            view.loadUrl(url);
            return true;
        }

    }

}
