/*
 * Builds and drives the personal "mine" tab page. It inflates a layout, binds its views and click
 * handlers, and shows either a guest state or the logged-in user's profile, counts,
 * expert-certification state and a paged list of followed dynamics. Data comes from a
 * UserPresenterImpl, which must be set through setPresenter before loadData or any refresh,
 * load-more or EventBus refresh can run; the presenter reports back through showUserData,
 * showMessageStatus and showFollowDynamics. pageNum is shared paging state: it is reset to 1 by
 * refreshes and login changes and advanced only when a non-empty page arrives. A background change
 * goes from a tap on the background image to the parent fragment's gallery, then through
 * onActivityResult, compression and a multipart upload.
 */
package com.dp.chongpet.mine.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.CallUtil;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.commonutil.StatusBarUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.ActionActivity;
import com.dp.chongpet.home.activity.OtherPetActivity;
import com.dp.chongpet.home.activity.SystemMsgActivity;
import com.dp.chongpet.home.adapter.FollowDynamicAdapter;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.main.MainEvents;
import com.dp.chongpet.mine.activity.AttentionActivity;
import com.dp.chongpet.mine.activity.ExpertStatusActivity;
import com.dp.chongpet.mine.activity.FensListActivity;
import com.dp.chongpet.mine.activity.MineMessageActivity;
import com.dp.chongpet.mine.contract.UserContract;
import com.dp.chongpet.mine.fragment.MyAllFragment;
import com.dp.chongpet.mine.fragment.MyNewFragment;
import com.dp.chongpet.mine.obj.UserDataObj;
import com.dp.chongpet.mine.presenter.UserPresenterImpl;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.set.SetActivity;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.dp.chongpet.widget.CustomViewPager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import api.ApiUrls;

/**
 * 我的TAB视图
 */

public class MineTabView extends AbstractPageView implements View.OnClickListener , UserContract.UserView{

    private TextView tvMyRelation, tvMySet, tvMyRefer, tvMyPet, tvMyAction;
    // 关注数、粉丝数
    private TextView attentionNumber, fansNumber;
    private MyAllFragment myAllFragment;
    private FragmentManager fragmentManager;
    // 未登录提示View
    private TextView goLoginView;
    // 消息、更多
    private ImageView messageIcon, moreIcon;
    // 下拉刷新
    private SmartRefreshLayout refreshLayout;
    // 列表区
    private RecyclerView recyclerView;
    private FollowDynamicAdapter dynamicAdapter;
    private LinearLayout noDataLayout;
    // 宠主信息区
    private LinearLayout writerMessageLayout;
    private ImageView bgImage;
    private RoundedImageView headImage;
    private TextView nameView, petMsgView;
    // 底部两个tab
    private LinearLayout fensLayout, attentionLayout, hotLayout, allLayout;
    private TextView expertView;
    private TextView title1View, title2View;
    private View bg1View, bg2View;
    // 专家认证状态
    private int certificationStatus = 0;
    private CustomViewPager viewPager;
    // 发布动态
    private TextView dynamicCommitView;
    /**
     * Local path of the single picture chosen for the background, kept so that a successful upload
     * can show this file in bgImage without fetching it back from the server.
     */
    private String compressPath = "";
    // 处理拖动
    private float downX, downY;
    /**
     * Becomes true once a move strays more than 20 px on either axis from the down point; while
     * true, ACTION_UP does not open the gallery.
     */
    private boolean isDragging = false;
    // 动态列表
    private List<FollowShowDynamicObj.Data> dynamicList = new ArrayList<FollowShowDynamicObj.Data>();
    // 数据加载
    private UserPresenterImpl presenter;
    // 当前分页
    private int pageNum = 1;
    /**
     * Holds the token, not the user id, seen at the last list load; loadData compares it with
     * AppConfig.token so the dynamics list restarts only after a login change, and
     * showGuestState's path clears it so the next login reloads.
     */
    private String lastUserId = "";
    /**
     * Owning fragment, used to open the gallery and to start activities for a result so the result
     * is delivered to the fragment.
     */
    private MyNewFragment parentFragment;
    private static final int PAGE_SIZE = 20;
    /**
     * Static, so it is shared by every instance; it stays null until showUserData runs and is read
     * by getCurrentUser and by the expert click for the certification id.
     */
    private static UserDataObj.Data currentUser;
    private View rootView;
    private NestedScrollView scrollView;

    /**
     * Only the owning fragment is stored here; views, adapter and listeners are created later in
     * getContentView.
     */
    public MineTabView(MyNewFragment fragment, Context context, FragmentManager fragmentManager) {
        super(context);
        parentFragment = fragment;

    }

    /**
     * 获取界面
     * @return view
     */
    @Override
    public View getContentView() {

            // Any exception from switching the status bar to dark mode is ignored so that layout
            // inflation below still runs.
            try {
                StatusBarUtil.setStatusBarDarkMode(parentFragment.getActivity(), true);

            } catch (Exception e) {
            }
            // Order matters: initViews assigns refreshLayout, dynamicAdapter and every clickable
            // view, which bindClickListeners and initRefreshListeners then dereference.
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_my_new, null);
            // 初始化view
            initViews();
            // 绑定点击listener
            bindClickListeners();
            // 初始化刷新listener
            initRefreshListeners();

        return rootView;
    }

    /**
     * 刷新的消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MainEvents.MessageEvent event) {
        // Only the "refresh" message restarts the list: pageNum goes back to 1 so
        // showFollowDynamics replaces the list rather than appending, and 10 items are requested.
        if (event.getMessage().equals("refresh")) {
            pageNum = 1;
            presenter.loadFollowDynamics(pageNum, 10, AppConfig.userId, 2);
        }
    }

    @Override
    public void hideLoading() {
        // Unregisters this view from EventBus after the superclass handling, so later "refresh"
        // messages no longer reach onRefreshEvent; the isRegistered check makes a second call a
        // no-op.
        super.hideLoading();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化刷新listener
     */
    private void initRefreshListeners() {
        // Pull-to-refresh resets pageNum to 1 so the next response replaces dynamicList.
        // finishRefresh is called right away, without waiting for the presenter's answer.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Leaves any fullscreen video before the list content is reloaded.
                VideoUtil.exitFullscreen();
                pageNum = 1;
                presenter.loadFollowDynamics(pageNum, 10, AppConfig.userId, 2);
                refreshLayout.finishRefresh();
            }
        });

        // Load-more reuses pageNum as already advanced by showFollowDynamics: after page 1 arrives
        // pageNum is 2, so this asks for page 2. An empty or failed page leaves pageNum unchanged,
        // so the same page is requested again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                VideoUtil.exitFullscreen();
                presenter.loadFollowDynamics(pageNum, 10, AppConfig.userId, 2);
                refreshLayout.finishLoadMore();
            }
        });

        // Only the like area of a row is handled; rapid repeated taps are dropped by the
        // fast-click check.
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (AppUtil.isFastClick())
                    return;
                if (R.id.dynamic_like == view.getId()) {
                    // View.findViewById also matches the view itself, so this resolves to the
                    // tapped like area, inside which toggleLike finds the icon and count.
                    View likeView = view.findViewById(R.id.dynamic_like);
                    // 点赞
                    toggleLike(position, likeView);
                }
            }
        });
    }

    /**
     * 动态点赞
     *
     * @param position 位置
     * @param view 点赞区域View；为了定位到ImageView（点赞图片）和TextView（点赞个数）
     */
    private void toggleLike(final int position, final View view) {
        // like is the requested new state: 1 when the item is not liked yet, 0 to undo a like. Any
        // exception here, such as a stale position or a missing child view, is swallowed and no
        // request is sent.
        try {
            final String sid = String.valueOf(dynamicList.get(position).getSid());
            final int like = dynamicList.get(position).getIfLike() ? 0 : 1;
            final ImageView likeIcon = (ImageView) view.findViewById(R.id.friend_like);
            final TextView likeNum = (TextView) view.findViewById(R.id.friend_like_num);
            PetCircleApi.likeDetail(sid, 1, like, new NotLoginCallback(context) {

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        // The call counts as done only when code equals SUCCESS_CODE and obj is 1;
                        // anything else shows the server's desc, or a default message when desc is
                        // absent.
                        if (AppConfig.SUCCESS_CODE == obj.optInt("code") && 1 == obj.optInt("obj")) {
                            if (1 == like) {// 原未点赞，点赞成功
                                likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                                dynamicList.get(position).setIfLike(true);
                                // The new count is derived from the displayed text rather than the
                                // model, e.g. "5" becomes "6" on a like; non-numeric text throws
                                // and falls into the failure toast below.
                                int num = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(num + 1));
                                likeNum.setTextColor(context.getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(context, "点赞成功！");
                            } else {// 原已点赞，取消点赞
                                likeIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                                dynamicList.get(position).setIfLike(false);
                                int num = Integer.parseInt(likeNum.getText().toString());
                                // An unlike mirrors the like branch: the count drops by one (e.g.
                                // "6" becomes "5") and the icon and colour return to the
                                // unselected state.
                                likeNum.setText(String.valueOf(num - 1));
                                likeNum.setTextColor(context.getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(context, "取消点赞");
                            }
                        } else {
                            ToastUtil.showToast(context, obj.optString("desc", "点赞/取消点赞失败，请重试！"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                    }

                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ToastUtil.showToast(context, "点赞/取消点赞失败，请重试！");
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * 绑定点击listener
     */
    private void bindClickListeners() {
        goLoginView.setOnClickListener(this);
        tvMyRelation.setOnClickListener(this);
        tvMySet.setOnClickListener(this);
        tvMyRefer.setOnClickListener(this);
        tvMyPet.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        writerMessageLayout.setOnClickListener(this);
        fensLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        expertView.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        dynamicCommitView.setOnClickListener(this);
        tvMyAction.setOnClickListener(this);

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {


            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });
    }

    /**
     * 初始化view
     */
    private void initViews() {
        scrollView = rootView.findViewById(R.id.nsv);
        // Registers for EventBus refresh messages as soon as views are created; hideLoading is
        // where this registration is removed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        goLoginView = (TextView) rootView.findViewById(R.id.tv_gologin);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.action_refresh);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
        messageIcon = (ImageView) rootView.findViewById(R.id.message);
        moreIcon = (ImageView) rootView.findViewById(R.id.more);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setFocusable(false);

        writerMessageLayout = (LinearLayout) rootView.findViewById(R.id.my_writer_message);
        bgImage = (ImageView) rootView.findViewById(R.id.my_bg);
        headImage = (RoundedImageView) rootView.findViewById(R.id.my_heard);
        nameView = (TextView) rootView.findViewById(R.id.my_name);
        petMsgView = (TextView) rootView.findViewById(R.id.my_pet);

        tvMyPet = (TextView) rootView.findViewById(R.id.tv_mypet);
        tvMyRefer = (TextView) rootView.findViewById(R.id.tv_myrefer);
        tvMySet = (TextView) rootView.findViewById(R.id.tv_myset);
        tvMyRelation = (TextView) rootView.findViewById(R.id.tv_myrelation);

        attentionNumber = (TextView) rootView.findViewById(R.id.my_attention_number);
        fansNumber = (TextView) rootView.findViewById(R.id.my_fen_number);
        fensLayout = (LinearLayout) rootView.findViewById(R.id.linear_fens);
        attentionLayout = (LinearLayout) rootView.findViewById(R.id.linear_attention);
        expertView = (TextView) rootView.findViewById(R.id.my_expert);
        tvMyAction = (TextView) rootView.findViewById(R.id.my_action);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.my_hot);
        allLayout = (LinearLayout) rootView.findViewById(R.id.my_all);
        title1View = (TextView) rootView.findViewById(R.id.title_1);
        title2View = (TextView) rootView.findViewById(R.id.title_2);
        bg1View = rootView.findViewById(R.id.bg1);
        bg2View = rootView.findViewById(R.id.bg2);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.fragment);

        // 发布动态
        dynamicCommitView = (TextView) rootView.findViewById(R.id.my_dynamic_commit);

        // The badge is created here, so showMessageStatus must not be called before getContentView
        // has run.
        badgeView = new QBadgeView(context);

        // The adapter holds dynamicList itself, so showFollowDynamics only mutates that list and
        // calls notifyDataSetChanged; noDataLayout is passed in as the adapter's empty view.
        dynamicAdapter = new FollowDynamicAdapter(dynamicList, noDataLayout, false, 3);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(dynamicAdapter);

        // The listener consumes every event (returns true) and treats a press-release without a
        // drag as a tap. Example: down at (100,100) and a move to (115,125) gives dy = 25 > 20, so
        // it is a drag and no gallery opens.
        bgImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final float x = event.getX();
                final float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!isDragging) {
                            parentFragment.openGallery();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDragging) {
                            if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                                isDragging = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * 设置presenter
     *
     * @param presenter
     */
    public void setPresenter(UserPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * 加载数据
     * @param isVisibleToUser 是否显示
     */
    public void loadData(boolean isVisibleToUser) {
        // A user counts as a guest when the token is null or empty, or when loginState is "0".
        if (AppUtil.isNullOrEmpty(AppConfig.token) || "0".equals(AppConfig.loginState)) {// 未登录
            showGuestState();
            lastUserId = "";
        } else {// 已登录
            // The dynamics list restarts only when the token differs from the one last loaded; the
            // profile is reloaded on every call so counts and avatar stay current.
            if (!lastUserId.equals(AppConfig.token)) {
                pageNum = 1;
                presenter.loadFollowDynamics(pageNum, 10, AppConfig.userId, 2);
                lastUserId = AppConfig.token;
            }
            presenter.loadUserData(AppConfig.userId);
        }

    }

    /**
     * 显示未登录状态
     */
    private void showGuestState() {
        // Resets every profile field to placeholder values and shows the empty layout instead of
        // the list, so no previous user's data stays visible after logout.
        goLoginView.setVisibility(View.VISIBLE);
        fansNumber.setText(String.valueOf(0));
        attentionNumber.setText(String.valueOf(0));
        nameView.setText("未登录");
        // 宠物名称
        petMsgView.setVisibility(View.GONE);
        bgImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_background));
        headImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_head));
        expertView.setText("专家认证");
        noDataLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * view 的点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Every click other than the hot and all tabs first requires a login; a guest is sent to
        // LoginActivity and nothing else happens.
        if (AppUtil.isFastClick())
            return;
        // 点击 热门、全部，不校验登录状态
        if (v.getId() != R.id.my_hot && v.getId() != R.id.my_all && ("0".equals(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token))) {
            goLogin();
            return;
        }
        // One Intent is reused by the cases that do not build their own; each case sets its target
        // class before starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_myset:
                // 设置
                Intent intent2 = new Intent(context, SetActivity.class);
                context.startActivity(intent2);

                break;
            case R.id.tv_myrefer:
                Intent referIntent = new Intent();
                referIntent.setClass(context, WebViewMobileActivity.class);
                referIntent.putExtra("web_url", ApiUrls.INTERLOCUTION_DOCTOR);
                context.startActivity(referIntent);
                break;
            case R.id.tv_myrelation:
                Intent relationIntent = new Intent(context, WebViewMobileActivity.class);
                relationIntent.putExtra("web_url", ApiUrls.RELATION);
                context.startActivity(relationIntent);
                break;
            case R.id.my_ori:
                // With oriSwitch equal to 1, the insurance web page opens; any other value dials
                // the fixed number through CallUtil instead.
                if (1 == AppConfig.oriSwitch) {
                    intent.setClass(context, WebViewMobileActivity.class);
                    intent.putExtra("web_url", ApiUrls.INSURE);
                    context.startActivity(intent);
                } else {
                    CallUtil.callPhone(context, "(000)5550 0100");
                }
                break;
            case R.id.message:
                // 消息（系统消息）
                intent.setClass(context, SystemMsgActivity.class);
                context.startActivity(intent);
                break;
            case R.id.more:
                // 更多
                showMoreMenu();
                break;
            case R.id.my_writer_message:
                // 宠主信息 到 我的消息页面
                if ("未登录".equals(nameView.getText().toString())) {
                    goLogin();
                    return;
                }

                intent.setClass(context, MineMessageActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_gologin:
                // 去登录
                goLogin();
                break;
            case R.id.tv_mypet:
                // 到我的宠物页面
                Intent intent1 = new Intent(context, OtherPetActivity.class);
                intent1.putExtra("userId", AppConfig.userId);
                intent1.putExtra("status", "0");
                context.startActivity(intent1);
                break;
            case R.id.linear_fens:
                // 到我的粉丝
                intent.setClass(context, FensListActivity.class);
                intent.putExtra("userId", AppConfig.userId);
                context.startActivity(intent);
                break;
            case R.id.linear_attention:
                // 到我关注列表
                intent.setClass(context, AttentionActivity.class);
                intent.putExtra("userId", AppConfig.userId);
                context.startActivity(intent);
                break;
            case R.id.my_expert:
                // 专家认证
                if (certificationStatus == 0) {// 未认证，到专家认证申请页
                    intent.setClass(context, WebViewMobileActivity.class);
                    intent.putExtra("web_url", ApiUrls.AUTHENTICATION);
                    context.startActivity(intent);
                } else if (1 == certificationStatus) {// 已经是专家
                    intent.setClass(context, ExpertStatusActivity.class);
                    context.startActivity(intent);
                } else if (2 == certificationStatus) {// 专家审核中
                    intent.setClass(context, WebViewMobileActivity.class);
                    intent.putExtra("web_url", ApiUrls.AUTHENTICATION_RESULT + currentUser.getCertificationId());
                    context.startActivity(intent);
                }
                break;
            case R.id.my_hot:
                // 热门
                if (viewPager.getCurrentItem() == 0)
                    return;
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_all:
                // 全部
                if (viewPager.getCurrentItem() == 1)
                    return;
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.my_dynamic_commit:
                // 发布动态
                intent.setClass(context, WriteDynamicActivity.class);
                // Started through the parent fragment so that the result reaches it;
                // onActivityResult below reloads myAllFragment when request 32785 comes back with
                // result code 32786.
                parentFragment.startActivityForResult(intent, 32785);
                break;
            case R.id.my_action:
                // 活动
                 Intent intent3 = new Intent(context, ActionActivity.class);
                 context.startActivity(intent3);
                break;
        }
    }

    /**
     * 显示更多
     */
    private void showMoreMenu() {
        // Each menu entry maps to one callback; the pet and settings entries open the same screens
        // as the matching buttons in onClick.
        DialogHelper.showMyMenuDialog(context, new DialogHelper.MyMenuListener() {
            @Override
            public void onRequestClick() {
                // 处方查询
                Intent intent = new Intent();
                intent.setClass(context, WebViewMobileActivity.class);
                intent.putExtra("web_url", ApiUrls.INTERLOCUTION_DOCTOR);
                context.startActivity(intent);
            }

            @Override
            public void onOriClick() {
                // 保险订单
                Intent intent = new Intent();
                intent.setClass(context, WebViewMobileActivity.class);
                intent.putExtra("web_url", ApiUrls.INSURE_ORDER);
                context.startActivity(intent);
            }

            @Override
            public void onPetClick() {
                // 我的宠物
                Intent intent = new Intent(context, OtherPetActivity.class);
                intent.putExtra("userId", AppConfig.userId);
                intent.putExtra("status", "0");
                context.startActivity(intent);
            }

            @Override
            public void onTelClick() {
                // 拨打电话（客服热线）
                CallUtil.callPhone(context, "(000)5550 0100");
            }

            @Override
            public void onSetClick() {
                // 设置
                Intent intent = new Intent(context, SetActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 切换热门/全部tab
     */
    private void selectTab(int i) {
        // 0 highlights the first title and shows its underline, 1 does the same for the second;
        // any other index leaves both tabs unchanged.
        if (i == 0) {// hot
            title1View.setTextColor(context.getResources().getColor(R.color.select_color));
            bg1View.setVisibility(View.VISIBLE);
            title2View.setTextColor(context.getResources().getColor(R.color.un_select_color));
            bg2View.setVisibility(View.INVISIBLE);
        } else if (1 == i) {// all
            title1View.setTextColor(context.getResources().getColor(R.color.un_select_color));
            bg1View.setVisibility(View.INVISIBLE);
            title2View.setTextColor(context.getResources().getColor(R.color.select_color));
            bg2View.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示用户信息
     */
    @Override
    public void showUserData(UserDataObj.Data user) {
        try {

            // Replaces the static user shared by all instances; getCurrentUser and the expert
            // click read this value.
            currentUser = null;
            currentUser = user;
            // 头像
            ImageLoader2.loadImage(context, user.getPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage);
            // 昵称
            nameView.setText(user.getName());
            // 宠物简介
            if (!AppUtil.isNullOrEmpty(user.getPetMsg())) {
                petMsgView.setVisibility(View.VISIBLE);
                petMsgView.setText(user.getPetMsg());
            } else {
                petMsgView.setVisibility(View.GONE);
            }
            goLoginView.setVisibility(View.GONE);
            // 粉丝、关注
            fansNumber.setText(String.valueOf(user.getFansCount()));
            attentionNumber.setText(String.valueOf(user.getAttentionCount()));
            // 专家认证
            certificationStatus = user.getCertificationStatus();
            // Statuses 0 and 2 show the same label, and only status 1 shows the privilege label;
            // onClick still tells 0 and 2 apart when choosing the target page.
            if (certificationStatus == 0) {
                expertView.setText("专家认证");
            } else if (2 == certificationStatus) {
                expertView.setText("专家认证");
            } else if (1 == certificationStatus) {
                expertView.setText("特权查看");
            }

            // 背景图
            ImageLoader2.loadImage(context, user.getBackGround(), null, R.mipmap.icon_perch2, R.mipmap.icon_perch2, bgImage);
        } catch (Exception e) {
        }
    }

    /**
     * 去登录页
     */
    private void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets startActivity work when context is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns the user most recently shown by any instance, or null if showUserData has not yet
     * run.
     */
    public static UserDataObj.Data getCurrentUser() {
        return currentUser;
    }


    /**
     * fragment 回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 188 is read as a PictureSelector result. Only a selection of exactly one
        // picture starts an upload; larger selections are ignored.
        if (requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            try {
                if (selectList.size() <= 0)
                    return;
                if (selectList.size() == 1) {
                    // The loading dialog shown here is dismissed by uploadBackground's callbacks
                    // or by the catch in compressAndUpload.
                    LoadingDialog.showLoadingDialog(context, "");
                    List<File> files = new ArrayList<File>();
                    for (int i = 0; i < selectList.size(); i++) {
                        files.add(new File(selectList.get(i).getCompressPath()));
                    }
                    compressPath = selectList.get(0).getCompressPath();
                    compressAndUpload(files);
                }
            } catch (Exception e) {
            }
            // Clears the picker's cache directory whether or not the selection was used, except on
            // an empty selection, where the return above skips this line.
            PictureFileUtils.deleteCacheDirFile(context);

        } else if (requestCode == 32785 && resultCode == 32786) {
            // Nothing is reloaded while myAllFragment is null.
            if (myAllFragment != null)
                myAllFragment.reloadData();
        }
    }

    /**
     * 压缩并上传
     *
     * @param imageFiles
     */
    private void compressAndUpload(List<File> imageFiles) {

        // Compression reports back through the callback; keys and values are sized to the number
        // of compressed files.
        ImageCompressor.compressImages(context, imageFiles, new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressed(List<File> compressedFiles) {

                try {
                    String[] keys = new String[compressedFiles.size()];
                    File[] values = new File[compressedFiles.size()];
                    // Only a one-file input gets the "backGround" key; in other cases the entries
                    // stay null and uploadBackground returns without sending anything.
                    if (imageFiles.size() == 1) {
                        keys[0] = "backGround";
                        values[0] = compressedFiles.get(0);
                    }
                    // If no compressed file came back, keys is empty, keys[0] throws inside
                    // uploadBackground, and the catch below closes the loading dialog.
                    uploadBackground(keys, values);
                } catch (Exception e) {
                    LoadingDialog.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 修改背景图
     */
    private void uploadBackground(String[] keys, File[] values) {
        // Needs a non-empty first key and a non-null first file; otherwise no request is made.
        if (AppUtil.isNullOrEmpty(keys[0]) || values[0] == null) {
            return;
        }
        // 构建多部分请求体
        MultipartBody.Builder multipartBuilder = MultipartUtil.buildMultipart(null, keys, values);

        // The multipart body is posted with the current token; NotLoginCallback receives the
        // response first through the super calls below.
        HttpRequest.postMultipart(AppConfig.token, ApiUrls.UPDATE_USER_MESSAGE_NEW, multipartBuilder.build(), new NotLoginCallback(context) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.dismissLoadingDialog();
                try {
                    JSONObject obj = new JSONObject(s);
                    if (AppConfig.SUCCESS_CODE == obj.optInt("code")) {
                        ToastUtil.showToast(context, "修改成功！");
                        // On success the new background is shown from the local compressPath
                        // rather than a server URL, using the placeholder options from
                        // ImageLoader2.
                        Glide.with(context).load(compressPath).apply(ImageLoader2.getPerchOptions()).into(bgImage);
                    } else {
                        ToastUtil.showToast(context, "修改失败，请重试！");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(context, "修改失败，请重试！");
            }
        });

    }

    /**
     * 小红点
     */
    private q.rorbin.badgeview.Badge badgeView;

    /**
     * 显示消息状态
     *
     * @param hasMsg true-有新消息，false-没有新消息
     */
    @Override
    public void showMessageStatus(boolean hasMsg) {
        // true attaches the badge to the message icon with empty text, so only a dot is drawn;
        // false hides the badge, with the animation flag set.
        if (hasMsg) {
            badgeView.bindTarget(messageIcon).setBadgeText("");
        } else {
            badgeView.hide(true);
        }
    }

    /**
     * 显示关注的动态
     *
     * @param data
     */
    @Override
    public void showFollowDynamics(List<FollowShowDynamicObj.Data> data) {
        // null means the query failed, while an empty non-null list is a successful request with
        // no more items. An empty list changes nothing and leaves pageNum unchanged.
        if (data != null) {// 查询成功
            if (data.size() > 0) {// 有数据
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // 添加数据
                if (pageNum == 1) {
                    dynamicList.clear();
                    dynamicList.addAll(data);
                } else {
                    dynamicList.addAll(data);
                }
                dynamicAdapter.notifyDataSetChanged();
                // pageNum advances only after a non-empty page, so load-more asks for the page
                // after the last one received.
                pageNum++;
            }
        } else {// 无数据返回
            // A failure on the first page shows the empty layout; a failure on a later page keeps
            // the items already shown.
            if (pageNum == 1) {// 第一次查询
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
