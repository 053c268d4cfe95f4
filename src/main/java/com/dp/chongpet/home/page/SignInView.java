/*
 * Builds the sign-in and points page, a view that a presenter fills through the SignInContract
 * callbacks. getContentView inflates the layout, looks up the widgets and attaches the adapters
 * and click handlers. A caller must pass in the presenter through setPresenter before loadData or
 * any click, since most handlers call it. showSignIn fills the header, the monthly progress, the
 * avatar row and the task list. showIntegralGoods fills the goods grid. Task clicks either call
 * presenter.exchangeGoods or open other screens; the share task fills the shared AppConfig share
 * fields and then opens a share panel through share().
 */
package com.dp.chongpet.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import api.ApiUrls;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.StatusBarUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.home.activity.PetAskActivity;
import com.dp.chongpet.home.activity.QuizActivity;
import com.dp.chongpet.home.activity.SignInLisActivity;
import com.dp.chongpet.home.activity.SignInRecordActivity;
import com.dp.chongpet.home.adapter.IntegralGoodsAdapter;
import com.dp.chongpet.home.adapter.IntegralTaskAdapter;
import com.dp.chongpet.home.contract.SignInContract;
import com.dp.chongpet.home.obj.IntegralGoods;
import com.dp.chongpet.home.obj.SignInObj;
import com.dp.chongpet.home.presenter.SignInPresenter;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class SignInView extends AbstractPageView implements SignInContract.SignInView {
    private View rootView;
    private Activity activity;

    /**
     * ruleText opens the rule dialog. sumText shows the points total from showSignIn.
     */
    private TextView ruleText, sumText;
    private TextView lookText;//查看列表
    private TextView recordText;//签到记录

    private TextView nameText;
    private TextView personCountText;
    private ImageView headImage;
    private TextView monthText;
    /**
     * Its left margin is set after layout so that the text sits above the point on the bar that
     * matches the monthly points.
     */
    private TextView monthMarkText;//进度条上显示本月的积分
    private ImageView headImage1;
    private ImageView headImage2;
    private ImageView headImage3;
    private ImageView headImage4;
    private ImageView headImage5;
    private ImageView headImage6;
    private ImageView headImage7;
    private ProgressBar monthProgress;
    private RecyclerView configRecycler;
    private IntegralTaskAdapter configAdapter;
    private TextView dayText;

    private RecyclerView goodsRecycler;
    private IntegralGoodsAdapter goodsAdapter;
    private ImageView backButton;
    private TextView integralText;
    private TextView contextText;

    /**
     * The same list instance backs goodsAdapter, so the list is changed in place and the adapter
     * is then notified; it is never reassigned.
     */
    List<IntegralGoods.ObjBean> goodsList = new ArrayList<>();
    /**
     * Backs configAdapter in the same way. Task clicks read it by adapter position.
     */
    private List<SignInObj.ObjBean.IntegralConfigurationsBean> configList = new ArrayList<>();
    private SignInPresenter presenter;
    private int unusedCountA, unusedCountB;
    /**
     * Set by showSignIn and sent as a string extra when the list screen opens. It stays 0 until
     * the first showSignIn call.
     */
    private int timeLast;//签到持续时间

    public SignInView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getContentView() {
        try {
            // Any exception from the status bar tint is ignored, so inflation still goes on when
            // tinting fails.
            StatusBarUtil.setStatusBarTintAlt(activity, Color.TRANSPARENT);
        } catch (Exception e) {

        }
        // The order below matters: initViews must fill the widget fields before bindListeners puts
        // click handlers on backButton and ruleText.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_sign_in, null);
        initViews();
        initData();
        bindListeners();
        return rootView;
    }


    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity, which leaves the page.
                activity.finish();
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
    }

    /**
     * 显示规则说明
     */
    private void showRuleDialog() {
        final Dialog dialog = new Dialog(context, R.style.alert_dialog);
        View ruleView = LayoutInflater.from(context).inflate(R.layout.dialog_rule, null);
        Window window = dialog.getWindow();
        // Padding is in raw pixels, not dp, and is applied to the decor view before the window
        // attributes are set.
        window.getDecorView().setPadding(16, 0, 0, 16);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Makes the dialog as wide as the screen and as tall as its content, centred by the
        // gravity above.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.setContentView(ruleView);
        dialog.show();
        // The close icon is looked up in the inflated rule layout after show(). The dialog is held
        // only by this final local, so this listener is the one way to dismiss it other than the
        // default back and outside-touch handling.
        ruleView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void initViews() {
        ruleText = (TextView) rootView.findViewById(R.id.guize);
        lookText = (TextView) rootView.findViewById(R.id.tv_look);
        recordText = (TextView) rootView.findViewById(R.id.tv_record);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        personCountText = (TextView) rootView.findViewById(R.id.tv_person);
        headImage = (ImageView) rootView.findViewById(R.id.iv_head);
        monthText = (TextView) rootView.findViewById(R.id.tv_month);
        monthMarkText = (TextView) rootView.findViewById(R.id.tv_month2);
        headImage1 = (ImageView) rootView.findViewById(R.id.iv_head1);
        headImage2 = (ImageView) rootView.findViewById(R.id.iv_head2);
        headImage3 = (ImageView) rootView.findViewById(R.id.iv_head3);
        headImage4 = (ImageView) rootView.findViewById(R.id.iv_head4);
        headImage5 = (ImageView) rootView.findViewById(R.id.iv_head5);
        headImage6 = (ImageView) rootView.findViewById(R.id.iv_head6);
        headImage7 = (ImageView) rootView.findViewById(R.id.iv_head7);
        sumText = (TextView) rootView.findViewById(R.id.tv_integral);
        configRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        monthProgress = (ProgressBar) rootView.findViewById(R.id.pb);
        dayText = (TextView) rootView.findViewById(R.id.tv_day);

        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_signin);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        // integralText looks up the same view id as sumText, so both fields point to the same
        // TextView.
        integralText = (TextView) rootView.findViewById(R.id.tv_integral);
        contextText = (TextView) rootView.findViewById(R.id.tv_context);


        goodsAdapter = new IntegralGoodsAdapter(goodsList);
        // Goods are shown two per row. Nested scrolling is off so that the grid scrolls with the
        // outer page rather than on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        goodsRecycler.setLayoutManager(gridLayoutManager);
        goodsRecycler.setHasFixedSize(true);
        goodsRecycler.setNestedScrollingEnabled(false);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, WebViewMobileActivity.class);
                // The item position indexes goodsList directly, so this relies on the adapter and
                // the list staying in step; the goods sid is appended to the shop detail base URL.
                intent.putExtra("web_url", ApiUrls.SHOP_DETAIL + goodsList.get(position).getSid());
                context.startActivity(intent);
            }
        });

        configAdapter = new IntegralTaskAdapter(configList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        configRecycler.setLayoutManager(linearLayoutManager);
        configRecycler.setAdapter(configAdapter);
        configAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the tv_typename child start a task; clicks on other child views
                // do nothing.
                if (view.getId() == R.id.tv_typename) {
                    handleTypeClick(configList.get(position).getAppKey());
                }
            }
        });

        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignInRecordActivity.class);
                context.startActivity(intent);
            }
        });
        lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignInLisActivity.class);
                // Passes the value as a string; if no sign-in data has arrived yet, it is "0".
                intent.putExtra("timelast", String.valueOf(timeLast));
                context.startActivity(intent);
            }
        });
    }

    /**
     * 类型handle
     */
    private void handleTypeClick(int appKey) {
        // Dispatches on the task's appKey. Keys 1 and 7 go through the presenter (key 7 after a
        // share starts), keys 2, 4 and 8 open their screens, and any other key does nothing.
        if (appKey == 1) {//签到
            presenter.exchangeGoods(1);
        } else if (appKey == 2) {
            Intent intent = new Intent(context, WriteDynamicActivity.class);
            context.startActivity(intent);
        } else if (appKey == 4) {
            Intent intent = new Intent(context, QuizActivity.class);
            context.startActivity(intent);
        } else if (appKey == 7) {
            // Without a token, or when loginState is "0", the user is sent to login and the share
            // fields are left as they were.
            if (AppUtil.isNullOrEmpty(AppConfig.token) || "0".equals(AppConfig.loginState)) {
                AppUtil.goToLogin(context);
                return;
            }
            // These writes go to static AppConfig fields, which share() reads next. Any other
            // screen that reads the share fields afterwards will see these values.
            AppConfig.shareTitle = "专业宠险就在毛球乐园";
            AppConfig.shareDescription = "毛球乐园以垂直于宠物行业的医疗和保险为切入点，在业内独创宠物保险订制模式，打通宠物医院诊疗系统，实现了宠物病症在线直询，在线挂号无需等待。更有海量宠友在线交流。";
            AppConfig.LOGO_URL = "http://m.petshare.example/logo.png";
            AppConfig.shareUrl = "http://m.petshare.example/";
            share();
        } else if (appKey == 8) {
            Intent intent = new Intent(context, PetAskActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // exchangeGoods(7) is requested as soon as sharing starts, before any result. The request
        // is therefore made even if the share later fails or is cancelled.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            presenter.exchangeGoods(7);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(context, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The platform-specific "not installed" toasts depend on the error text containing
            // this phrase. For other platforms in that case no toast is shown. Every other error
            // shows the failure text followed by the throwable's text.
            if (t.toString().contains("没有安装应用")) {
                switch (platform) {
                    case QQ:
                        ToastUtil.showToast(context, "没有安装QQ客户端");
                        break;
                    case WEIXIN:
                        ToastUtil.showToast(context, "没有安装微信客户端");
                        break;
                    case SINA:
                        ToastUtil.showToast(context, "没有安装新浪微博客户端");
                        break;
                }
            } else {
                ToastUtil.showToast(context, "分享失败" + t.toString());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * 数据加载
     *
     * @param isLoadingShow 为false时加载数据
     */
    public void loadData(boolean isLoadingShow) {
        // Only a false argument triggers the requests. A true argument does nothing at all. Both
        // calls need the presenter to have been set.
        if (!isLoadingShow) {
            presenter.signIn();
            presenter.loadSignInStatus();
        }
    }

    public void setPresenter(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showIntegralGoods(List<IntegralGoods.ObjBean> list) {
        // Replaces the list contents in place, so the adapter keeps its reference. An empty list
        // clears the grid.
        goodsList.clear();
        goodsList.addAll(list);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSignIn(final SignInObj.ObjBean bean) {
        timeLast = bean.getTimeLast();
        ImageLoader2.loadImage(context, bean.getHeadPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage);
        nameText.setText(bean.getUserName());
        sumText.setText(String.valueOf(bean.getIntegerSum()));
        // The raw monthly points go straight into the progress bar, and the text shows them out of
        // 5000.
        monthProgress.setProgress(bean.getIntegralMonth());//进度条展示
        monthText.setText(bean.getIntegralMonth() + "/" + "5000");
        // Before layout the bar's width is 0, so the marker position is worked out in a global
        // layout listener. It removes itself first so that it runs once per showSignIn call; each
        // new call adds a fresh listener.
        monthProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                monthProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Multiplies before dividing so integer division does not truncate to 0: with 1000
                // points and a 500 px bar, 1000*500/5000 = 100 px, plus 16 dp converted to pixels.
                // Dividing 1000/5000 first would give 0.
                params.setMargins(bean.getIntegralMonth() * monthProgress.getWidth() / 5000 + DensityUtil.dp2px(context, 16.0F), 0, 0, 0);
                monthMarkText.setLayoutParams(params);
                monthMarkText.setText(String.valueOf(bean.getIntegralMonth()));
            }
        });
        personCountText.setText(String.valueOf(bean.getItegralPeople()));
        // Passes the list size, which picks how many of the seven avatar slots are shown.
        showHeadPhotos(bean.getHeadPhotoList().size(), bean);
        // The task list is replaced only when the response has tasks; an empty list keeps the
        // tasks already shown.
        if (bean.getIntegralConfigurations().size() > 0) {
            configList.clear();
            configList.addAll(bean.getIntegralConfigurations());
            configAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showExchangeResult(int type) {
        // Only type 1 shows a toast, but every type then calls presenter.signIn().
        if (type == 1) {
            ToastUtil.showToast(context, "签到成功");
        }

        presenter.signIn();
    }


    /**
     * Shows the first size avatar slots in order and loads photo i into slot i+1, with icon_head
     * as the placeholder and error image. The rest are hidden. Size 0 hides all seven. For a size
     * above 7 no branch runs, so the slots keep whatever visibility and images they already had.
     */
    private void showHeadPhotos(int size, SignInObj.ObjBean bean) {
        if (size == 0) {
            headImage1.setVisibility(View.GONE);
            headImage2.setVisibility(View.GONE);
            headImage3.setVisibility(View.GONE);
            headImage4.setVisibility(View.GONE);
            headImage5.setVisibility(View.GONE);
            headImage6.setVisibility(View.GONE);
            headImage7.setVisibility(View.GONE);
        } else if (size == 1) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.GONE);
            headImage3.setVisibility(View.GONE);
            headImage4.setVisibility(View.GONE);
            headImage5.setVisibility(View.GONE);
            headImage6.setVisibility(View.GONE);
            headImage7.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
        } else if (size == 2) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.VISIBLE);
            headImage3.setVisibility(View.GONE);
            headImage4.setVisibility(View.GONE);
            headImage5.setVisibility(View.GONE);
            headImage6.setVisibility(View.GONE);
            headImage7.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(1), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage2);
        } else if (size == 3) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.VISIBLE);
            headImage3.setVisibility(View.VISIBLE);
            headImage4.setVisibility(View.GONE);
            headImage5.setVisibility(View.GONE);
            headImage6.setVisibility(View.GONE);
            headImage7.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(1), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage2);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(2), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage3);
        } else if (size == 4) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.VISIBLE);
            headImage3.setVisibility(View.VISIBLE);
            headImage4.setVisibility(View.VISIBLE);
            headImage5.setVisibility(View.GONE);
            headImage6.setVisibility(View.GONE);
            headImage7.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(1), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage2);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(2), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage3);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(3), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage4);
        } else if (size == 5) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.VISIBLE);
            headImage3.setVisibility(View.VISIBLE);
            headImage4.setVisibility(View.VISIBLE);
            headImage5.setVisibility(View.VISIBLE);
            headImage6.setVisibility(View.GONE);
            headImage7.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(1), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage2);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(2), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage3);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(3), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage4);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(4), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage5);
        } else if (size == 6) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.VISIBLE);
            headImage3.setVisibility(View.VISIBLE);
            headImage4.setVisibility(View.VISIBLE);
            headImage5.setVisibility(View.VISIBLE);
            headImage6.setVisibility(View.VISIBLE);
            headImage7.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(1), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage2);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(2), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage3);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(3), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage4);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(4), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage5);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(5), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage6);
        } else if (size == 7) {
            headImage1.setVisibility(View.VISIBLE);
            headImage2.setVisibility(View.VISIBLE);
            headImage3.setVisibility(View.VISIBLE);
            headImage4.setVisibility(View.VISIBLE);
            headImage5.setVisibility(View.VISIBLE);
            headImage6.setVisibility(View.VISIBLE);
            headImage7.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(0), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage1);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(1), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage2);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(2), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage3);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(3), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage4);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(4), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage5);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(5), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage6);
            ImageLoader2.loadImage(context, bean.getHeadPhotoList().get(6), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage7);
        }
    }

    private void initData() {

    }

    public void share() {
        // Builds the web share from the static AppConfig fields, so the caller must set them
        // first, as handleTypeClick does for key 7. The thumbnail is scaled when compressed.
        UMWeb web = new UMWeb(AppConfig.shareUrl);
        web.setTitle(AppConfig.shareTitle);// 标题
        web.setDescription(AppConfig.shareDescription);// 描述
        UMImage umImage = new UMImage(context, AppConfig.LOGO_URL);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(umImage);

        // The share targets depend on which apps are installed. With both apps installed, the QQ
        // and WeChat targets are offered. With only one installed, just that app's targets are
        // offered. With neither, no panel opens and shareListener is never called.
        boolean hasQQ = AppUtils.isQQInstalled(context);
        boolean hasWeChat = AppUtils.isWeChatInstalled(context);
        if (hasQQ && hasWeChat) {
            // Casts context to Activity, so this view must be built with an Activity context;
            // every branch uses the same shareListener.
            new ShareAction((Activity) context).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                    .setCallback(shareListener).open();
        } else if (!hasQQ && hasWeChat) {
            new ShareAction((Activity) context)
                    .withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(shareListener).open();

        } else if(hasQQ&&!hasWeChat){
            new ShareAction((Activity) context)
                    .withMedia(web).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setCallback(shareListener).open();

        }

    }
}
