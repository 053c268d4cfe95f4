/*
 * Builds and drives the home screen view. It inflates the layout, sizes the header and quick-entry
 * row to the screen width, sets up a three-page tab pager, and routes taps to other screens,
 * sending logged-out users to login. Data comes from a HomePresenter set through setCallback:
 * loadData and reloadData ask it to fetch, and it answers through the HomeContract.HomeView
 * methods such as showOtherPets, showHomeData, showSignInRecord and showActions, which fill the
 * views, while showVersion may raise an update dialog. Global state in AppConfig (token,
 * loginState, appType, city, screenWidth) decides what is shown and which screen each tap opens. A
 * city picker backed by AMap location changes the city label, and EventBus messages can switch the
 * pager to the follow tab.
 */
package com.dp.chongpet.home.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.StatusBarUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.umeng.EventLogApi;
import com.dp.chongpet.common.umeng.UmengEventHelper;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.home.activity.ClassRoomActivity;
import com.dp.chongpet.home.activity.ExclusiveClassRoomActivity;
import com.dp.chongpet.home.activity.MyPetListActivity;
import com.dp.chongpet.home.activity.PetAskActivity;
import com.dp.chongpet.home.activity.QuickRegActivity;
import com.dp.chongpet.home.activity.SearchActivity;
import com.dp.chongpet.home.activity.SelectBackgroundActivity;
import com.dp.chongpet.home.activity.SignInActivity;
import com.dp.chongpet.home.activity.SystemMsgActivity;
import com.dp.chongpet.home.adapter.ActionAdapter;
import com.dp.chongpet.home.adapter.TabLayoutViewPagerAdapter;
import com.dp.chongpet.home.contract.HomeContract;
import com.dp.chongpet.home.fragment.AttentionFragment;
import com.dp.chongpet.home.fragment.HomeFragment;
import com.dp.chongpet.home.fragment.SelectionFragment;
import com.dp.chongpet.home.fragment.TopicFragment;
import com.dp.chongpet.home.obj.ChangePetObj;
import com.dp.chongpet.home.obj.HomeBackObj;
import com.dp.chongpet.home.obj.SignInRecordObj;
import com.dp.chongpet.home.obj.UpDataVersionObj;
import com.dp.chongpet.home.presenter.HomePresenter;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.main.MainActivity;
import com.dp.chongpet.main.MainEvents;
import com.dp.chongpet.mine.activity.UpdatePetActivity;
import com.dp.chongpet.petcircle.obj.ActionObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.dp.chongpet.widget.VerticalScrollLayout;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Implements HomeView so the presenter can push results back, and OnClickListener so one onClick
 * serves every header and quick-entry view wired in bindViews.
 */
public class HomePage extends AbstractPageView implements View.OnClickListener, HomeContract.HomeView {

    /**
     * Inflated in getContentView; every findViewById in bindViews reads from it, so it must be
     * assigned first.
     */
    private View rootView;
    private ImageView signInButton, backgroundView, hospitalView, insuranceView, messageView, signInImage, classView;
    private LinearLayout selectLayout, searchLayout, backLayout1, backLayout, quickContainer, actionContainer,
            petLayout;
    /**
     * Created once in bindViews; it is bound to messageView only when showSignInResult(true) runs.
     */
    private Badge badgeView;
    private HomeFragment homeFragment;
    private TextView petAgeText, petNameText, locationText;
    private VerticalScrollLayout actionList;
    private ImageView headImage, actionGif;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Parallel to tabViews and handed to the pager adapter: index 0 is SelectionFragment, 1
     * AttentionFragment, 2 TopicFragment, and onTabEvent relies on index 1.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Hot cities offered as shortcuts by the city picker, filled in initTabs.
     */
    private List<HotCity> cityList;
    /**
     * Must be set through setCallback before getContentView, because getContentView calls
     * reloadData, which dereferences it.
     */
    private HomePresenter callback;
    private LinearLayout contentLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Token seen by the last logged-in loadData; reset to empty on logout.
     */
    private String lastToken = "";
    /**
     * Holds the last list from showOtherPets; its size decides whether tapping the pet row edits a
     * pet or opens the pet list.
     */
    private List<ChangePetObj> petList = new ArrayList<>();
    /**
     * Sid of the pet currently shown in the header, passed to UpdatePetActivity.
     */
    private String petSid;
    private ActionAdapter actionAdapter;
    /**
     * The same list instance the ActionAdapter holds, so showActions changes it in place and
     * notifies the adapter instead of replacing it.
     */
    private List<ActionObj.Data> actionData = new ArrayList<>();

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;
    /**
     * Coordinates and city from the latest successful location fix; written only by
     * locationListener.
     */
    private double latitude;
    private double longitude;
    private String city;

    /**
     * The context must be a FragmentActivity for the city picker and an Activity for the
     * startActivityForResult on linear_pet.
     */
    public HomePage(HomeFragment fragment, Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        // homeFragment starts the background picker and the head-tap pet list for result, and
        // supplies resources for drawables.
        this.homeFragment = fragment;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_home, null);
        // Order matters: bindViews assigns the view fields and registers with EventBus, every
        // later step reads those fields, and reloadData then needs callback already set.
        bindViews();
        updateQuickIcons();
        initTabs();
        // Only pets and the sign-in record are fetched here; home data, version and actions come
        // from loadData.
        reloadData();
        setListeners();
        return rootView;
    }

    /**
     * For appType 1 the three quick views show insurance, hospital and class icons; otherwise they
     * show answer, class and hospital icons, matching onClick, where the hospital view then opens
     * ClassRoomActivity and the class view opens the contact web page.
     */
    private void updateQuickIcons() {
        if (1 == AppConfig.appType) {
            insuranceView.setImageResource(R.mipmap.quick_home_insurance);
            hospitalView.setImageResource(R.mipmap.quick_home_hospital);
            classView.setImageResource(R.mipmap.quick_home_class);
        } else {
            insuranceView.setImageResource(R.mipmap.icon_home_answer);
            hospitalView.setImageResource(R.mipmap.icon_home_class_1);
            classView.setImageResource(R.mipmap.icon_home_hospital_1);
        }
    }

    /**
     * Logged out means an empty token or loginState "0": the header is reset, the badge hidden,
     * lastToken cleared, and home background data is not requested. Sign-in, the sign-in record,
     * the version check and pets are requested in both cases. Actions are requested with "1",
     * "30", "1" on a non-refresh load, and on a refresh only while actionData is empty, so a
     * refresh keeps an existing action list.
     */
    public void loadData(boolean refresh) {
        if (AppUtil.isNullOrEmpty(AppConfig.token) || "0".equals(AppConfig.loginState)) {
            showLoggedOut();
            showSignInResult(false);
            lastToken = "";
        } else {
            if (!lastToken.equals(AppConfig.token)) {
                lastToken = AppConfig.token;
            }
            callback.loadHomeData();
        }
        callback.signIn();
        callback.loadSignInRecord();
        callback.checkVersion(AppConfig.userId);
        callback.loadOtherPets("1");
        if (!refresh || actionData.size() == 0) {
            callback.loadActions("1", "30", "1");
        }
    }

    /**
     * Lighter fetch used when the view is built: only the pet list and sign-in record, leaving
     * home data, version and actions to loadData.
     */
    public void reloadData() {
        callback.loadOtherPets("1");
        callback.loadSignInRecord();
    }

    private void bindViews() {
        // Registered here so onTabEvent receives MessageEvent on the main thread; hideLoading
        // unregisters it.
        EventBus.getDefault().register(this);
        signInButton = rootView.findViewById(R.id.iv_sign2);
        backgroundView = rootView.findViewById(R.id.fl_combination);
        backLayout1 = rootView.findViewById(R.id.linear_back1);
        backLayout = rootView.findViewById(R.id.linear_back);
        selectLayout = rootView.findViewById(R.id.linear_select);
        searchLayout = rootView.findViewById(R.id.linear_search);
        hospitalView = rootView.findViewById(R.id.tv_hospital);
        insuranceView = rootView.findViewById(R.id.tv_insurance);
        petLayout = rootView.findViewById(R.id.linear_pet);
        petNameText = rootView.findViewById(R.id.tv_pet_name);
        petAgeText = rootView.findViewById(R.id.tv_pet_age);
        headImage = rootView.findViewById(R.id.home_head);
        refreshLayout = rootView.findViewById(R.id.expert_refresh);
        contentLayout = rootView.findViewById(R.id.linear_linear);
        locationText = rootView.findViewById(R.id.tv_location);
        messageView = rootView.findViewById(R.id.message);
        signInImage = rootView.findViewById(R.id.iv_sign);

        quickContainer = rootView.findViewById(R.id.quick_contain);
        classView = rootView.findViewById(R.id.tv_class);
        actionContainer = rootView.findViewById(R.id.action_contain);
        actionList = rootView.findViewById(R.id.action_list);
        actionGif = rootView.findViewById(R.id.action_gif);
        tabLayout = rootView.findViewById(R.id.home_tab);
        viewPager = rootView.findViewById(R.id.home_viewpager);

        badgeView = new QBadgeView(context);
        // Each view wired here dispatches into onClick, which switches on the view id.
        signInImage.setOnClickListener(this);
        petLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        insuranceView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        classView.setOnClickListener(this);

        // Quick row height is screenWidth * 120 / 2 / 178 in int arithmetic, left to right: a 1080
        // px screen gives 129600, then 64800, then 364 px. Multiplying first avoids losing most of
        // the value to early integer truncation.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) quickContainer.getLayoutParams();
        lp.height = AppConfig.screenWidth * 120 / 2 / 178;
        quickContainer.setLayoutParams(lp);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
        // Header image height keeps a 109:350 ratio to the width minus 25dp; if 25dp converts to
        // 75 px on a 1080 px screen, (1080 - 75) * 109 / 350 = 109545 / 350 = 312 px.
        layoutParams.height = ((AppConfig.screenWidth - DensityUtil.dp2px(context, 25.0F)) * 109) / 350;
        backgroundView.setLayoutParams(layoutParams);

        // The casts assume context is MainActivity; on any exception both the tint and the top
        // margin are skipped and the content keeps its layout margins.
        try {
            StatusBarUtil.setStatusBarTintAlt((MainActivity) context, 0);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight((MainActivity) context);
            LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            // Offsets the content by the status bar height so it starts below the bar.
            lparams.setMargins(0, statusBarHeight, 0, 0);
        } catch (Exception e) {
        }

        actionAdapter = new ActionAdapter(context, actionData);
        actionList.setAdapter(actionAdapter);
    }

    private void initTabs() {
        // Each hot city carries a short name, a full name and a code; onPick later stores
        // whichever name the user picks into AppConfig.city.
        cityList = new ArrayList<>();
        cityList.add(new HotCity("南京", "南京市", "210002"));
        cityList.add(new HotCity("武汉", "武汉市", "101210101"));
        cityList.add(new HotCity("北京", "北京市", "101010100"));
        cityList.add(new HotCity("上海", "上海市", "101020100"));
        cityList.add(new HotCity("广州", "广东市", "101280101"));
        cityList.add(new HotCity("杭州", "浙江市", "101210101"));
        cityList.add(new HotCity("深圳", "广东市", "101280601"));
        fragments.add(new SelectionFragment());
        fragments.add(new AttentionFragment());
        fragments.add(new TopicFragment());
        // Plain TextViews carry the tab titles passed to the adapter with the fragments; the bold
        // or normal styling comes from the listener below through a separate custom view.
        TextView textView1 = new TextView(context);
        textView1.setText("精选");
        TextView textView2 = new TextView(context);
        textView2.setText("关注");
        TextView textView3 = new TextView(context);
        textView3.setText("话题");
        tabViews.add(textView1);
        tabViews.add(textView2);
        tabViews.add(textView3);
        // Scrollable mode lets tabs size to their text instead of sharing the width equally.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutViewPagerAdapter adapter = new TabLayoutViewPagerAdapter(fragmentManager, fragments, tabViews);
        viewPager.setAdapter(adapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text);
                }
                TextView customView = tab.getCustomView().findViewById(R.id.tab);
                customView.setText(tab.getText().toString());
                customView.setTextSize(18);
                customView.setTextColor(context.getResources().getColor(R.color.black));
                customView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text);
                }
                TextView customView = tab.getCustomView().findViewById(R.id.tab);
                customView.setText(tab.getText().toString());
                customView.setTextSize(14);
                customView.setTextColor(context.getResources().getColor(R.color.icon_text));
                customView.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tabs are built from the pager's adapter, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
        // With three pages at most two are ever offscreen, so a limit of 3 keeps every page alive
        // and switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
    }

    public void setCallback(HomePresenter callback) {
        this.callback = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(MainEvents.MessageEvent event) {
        // Only the "attention" message acts, moving the pager to index 1, the AttentionFragment
        // page; any other text is ignored.
        if (event.getMessage().equals("attention")) {
            viewPager.setCurrentItem(1);
        }
    }

    private void setListeners() {
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts context to FragmentActivity as the constructor requires; the picker shows
                // the hot cities from initTabs and reports back through the listener below.
                CityPicker.from((FragmentActivity) context).enableAnimation(false).setAnimationStyle(R.style.DefaultCityPickerAnimation).setLocatedCity((LocatedCity) null)
                        .setHotCities(cityList).setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City cd) {
                        // AppConfig.city always ends with 市. The label drops every 市. Example:
                        // "南京" is stored as "南京市" and shown as "南京".
                        if (cd.getName().endsWith("市")) {
                            AppConfig.city = cd.getName();
                        } else {
                            AppConfig.city = cd.getName() + "市";
                        }
                        if (cd.getName().endsWith("市")) {
                            locationText.setText(cd.getName().replace("市", ""));
                        } else {
                            locationText.setText(cd.getName());
                        }
                    }

                    @Override
                    public void onLocate() {
                        startLocation();
                        //定位
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops any playing video when the page changes, so a player on the previous page
                // does not keep playing offscreen.
                Jzvd.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // Handles one result. Error code 0 stores latitude, longitude and city and passes the city
        // to the open picker with 市 removed from the display name, e.g. 杭州市 shows as 杭州. Code 12
        // also shows a toast asking for location permission, and every failure sets the label to
        // 定位失败. Each non-null result stops the client, so one request yields one fix; a null
        // result is ignored and the client keeps running.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    city = location.getCity();
                    CityPicker.from((FragmentActivity) context).locateComplete(new LocatedCity(city.replace("市", ""), city, "101280601"), 132);
                } else {
                    if (location.getErrorCode() == 12) {
                        ToastUtil.showToast(context, "定位失败,请在设备的设置中开启app的定位权限");
                    }
                    locationText.setText("定位失败");
                }
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            }
        }
    };

    /**
     * Stops and destroys any earlier client before creating a new one, so repeated onLocate calls
     * do not leave two clients feeding the same listener. Uses high-accuracy mode and starts at
     * once; the result arrives asynchronously in locationListener.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        //初始化定位
        locationClient = new AMapLocationClient(context);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.c(true);
        locationOption.b(true);
        locationOption.a(false);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that AppUtil.isFastClick reports as too quick, so a double tap does not open
        // two screens.
        if (AppUtil.isFastClick()) return;

        switch (v.getId()) {
            // Started from homeFragment, so request code 100 comes back to the fragment's
            // onActivityResult.
            case R.id.linear_select://选择背景
                Intent intent = new Intent(context, SelectBackgroundActivity.class);
                homeFragment.startActivityForResult(intent, 100);
                break;
            case R.id.linear_search:
                Intent intent1 = new Intent(context, SearchActivity.class);
                // appType 1 opens search with status "0", any other type with "2".
                if (1 == AppConfig.appType) {
                    intent1.putExtra("status", "0");
                } else {
                    intent1.putExtra("status", "2");
                }
                context.startActivity(intent1);
                break;
            case R.id.message:
                // Logged out (loginState "0" or empty token) goes through gotoLogin; the same
                // check guards the sign-in entries below.
                if ("0".equals(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token)) {
                    gotoLogin();
                } else {
                    Intent intent2 = new Intent();
                    intent2.setClass(context, SystemMsgActivity.class);
                    context.startActivity(intent2);
                }
                break;
            case R.id.iv_sign:
                if ("0".equals(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token)) {
                    gotoLogin();
                } else {
                    Intent intent3 = new Intent(context, SignInActivity.class);
                    context.startActivity(intent3);
                }
                break;
            case R.id.iv_sign2:
                if ("0".equals(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token)) {
                    gotoLogin();
                } else {
                    Intent intent3 = new Intent(context, SignInActivity.class);
                    context.startActivity(intent3);
                }
                break;
            case R.id.tv_sign:
                if ("0".equals(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token)) {
                    gotoLogin();
                } else {
                    Intent intent3 = new Intent(context, SignInActivity.class);
                    context.startActivity(intent3);
                }
                break;
            case R.id.linear_pet:
                // Logged-out users get the login screen directly, without the NEW_TASK flag
                // gotoLogin adds. With at least one pet the tap edits the pet shown in the header
                // via petSid; with none it opens the pet list for request code 1 on the hosting
                // Activity, which needs context to be an Activity.
                if (AppUtil.isNullOrEmpty(AppConfig.token) || AppConfig.loginState.equals("0")) {
                    Intent intent5 = new Intent(context, LoginActivity.class);
                    context.startActivity(intent5);
                } else {
                    if (petList.size() > 0) {
                        Intent intent6 = new Intent(context, UpdatePetActivity.class);
                        intent6.putExtra("type", "0");
                        intent6.putExtra("sid", petSid);
                        context.startActivity(intent6);
                    } else {
                        Intent intent5 = new Intent(context, MyPetListActivity.class);
                        ((Activity) context).startActivityForResult(intent5, 1);
                    }
                }
                break;
            case R.id.home_head:
                if (AppUtil.isNullOrEmpty(AppConfig.token) || AppConfig.loginState.equals("0")) {
                    Intent intent5 = new Intent(context, LoginActivity.class);
                    context.startActivity(intent5);
                } else {
                    Intent intent5 = new Intent(context, MyPetListActivity.class);
                    // Unlike the pet row, the head image always opens the pet list when logged in,
                    // and its request code 1 returns to homeFragment.
                    homeFragment.startActivityForResult(intent5, 1);
                }
                break;
            case R.id.tv_insurance:
                // appType 1 swaps the icon background, logs CLICK_INSURANCE to Umeng and the event
                // log, and opens the product page in the web view with the insurance flag; other
                // types swap to another background and open PetAskActivity.
                if (1 == AppConfig.appType) {
                    insuranceView.setBackgroundDrawable(homeFragment.getResources().getDrawable(R.mipmap.icon_home_ins));
                    UmengEventHelper.onEventUser(context, "CLICK_INSURANCE", AppConfig.userId);
                    EventLogApi.reportUserClick(context, "CLICK_INSURANCE", "", "", "");
                    Intent intent4 = new Intent(context, WebViewMobileActivity.class);
                    intent4.putExtra("web_url", ApiUrls.PRODUCT);
                    intent4.putExtra("insurance", true);
                    context.startActivity(intent4);
                } else {
                    insuranceView.setBackgroundDrawable(homeFragment.getResources().getDrawable(R.mipmap.icon_askkk));
                    Intent intent2 = new Intent(context, PetAskActivity.class);
                    context.startActivity(intent2);
                }
                break;
            case R.id.tv_hospital:
                // Same split as updateQuickIcons: type 1 logs CLICK_MEDICAL and opens
                // QuickRegActivity, other types open ClassRoomActivity.
                if (1 == AppConfig.appType) {
                    UmengEventHelper.onEventUser(context, "CLICK_MEDICAL", AppConfig.userId);
                    EventLogApi.reportUserClick(context, "CLICK_MEDICAL", "", "", "");
                    Intent intent4 = new Intent(context, QuickRegActivity.class);
                    context.startActivity(intent4);
                } else {
                    Intent intent4 = new Intent(context, ClassRoomActivity.class);
                    context.startActivity(intent4);
                }
                break;
            case R.id.tv_class:
                if (1 == AppConfig.appType) {
                    Intent intent4 = new Intent(context, ExclusiveClassRoomActivity.class);
                    context.startActivity(intent4);
                } else {
                    Intent intent2 = new Intent(context, WebViewMobileActivity.class);
                    intent2.putExtra("web_url", ApiUrls.CONTACT);
                    context.startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void showOtherPets(final List<ChangePetObj> list) {
        // Made visible again because showLoggedOut hides it.
        petAgeText.setVisibility(View.VISIBLE);
        try {
            // Replaces petList and shows the first pet. Each header field is overwritten only when
            // its value is non-empty, so a missing nickname leaves the previous name on screen. An
            // empty list shows the placeholder name, prompt and head. A null list throws after
            // petList is cleared, and the exception is swallowed.
            petList.clear();
            petList.addAll(list);
            if (list.size() > 0) {
                if (!AppUtil.isNullOrEmpty(list.get(0).getPetHeadImgUrl())) {
                    ImageLoader2.loadImage(context, list.get(0).getPetHeadImgUrl(), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage);
                }
                if (!AppUtil.isNullOrEmpty(list.get(0).getPetNickName())) {
                    petNameText.setText(list.get(0).getPetNickName());
                }
                if (!AppUtil.isNullOrEmpty(list.get(0).getPetAge())) {
                    petAgeText.setText(list.get(0).getPetAge());
                }
                if (!AppUtil.isNullOrEmpty(String.valueOf(list.get(0).getSid()))) {
                    petSid = String.valueOf(list.get(0).getSid());
                }
            } else {
                petNameText.setText("宠物名称");
                petAgeText.setText("请添加宠物");
                headImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_hhead));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新版本
     */
    @Override
    public void showVersion(UpDataVersionObj.ObjBean objBean) {
        try {
            // A dialog is offered only when the server versionCode is higher than the installed
            // one and the version names differ. Forced updates (ifUpdate 1) show on every check.
            // Others compare the stored beforeUpTime with today's date string, show only when they
            // differ, then always save today. Example: the first optional check today shows the
            // dialog and stores today; a second check today finds the same date and stays silent.
            // If reading or comparing the stored date throws, the dialog is shown anyway.
            if (objBean.getVersionCode() > AppUtil.getVersionCode(context)) {
                if (!AppUtil.getVersionName(context).equals(objBean.getVersion())) {
                    String title = objBean.getTitle();
                    String desc = objBean.getParagraph();
                    if (1 == objBean.getIfUpdate()) {
                        showUpdateDialog(title, desc, true);
                    } else {
                        try {
                            String beforeUpTime = PreferenceUtil.getInstance(context).getString("beforeUpTime");
                            if (!beforeUpTime.equals(DateUtil.getCurrentChineseDate())) {
                                showUpdateDialog(title, desc, false);
                            }
                        } catch (Exception exception) {
                            showUpdateDialog(title, desc, false);
                        }
                        PreferenceUtil.getInstance(context).putString("beforeUpTime", DateUtil.getCurrentChineseDate());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 弹出更新Dialog
     */
    private void showUpdateDialog(String title, String desc, boolean isForceUpdate) {
        // On confirm both variants open the store page for this package; closing does nothing
        // here, and isForceUpdate is passed through to DialogHelper.
        DialogHelper.showUpdateDialog(context, title, desc, isForceUpdate, new DialogHelper.UpdateListener() {
            @Override
            public void onUpdateConfirm() {
                //更新
                AppUtil.openMarket(context, "com.dp.chongpet");
            }

            @Override
            public void onUpdateClose() {
            }
        });
    }

    @Override
    public void hideLoading() {
        // After the base hideLoading the page stops receiving EventBus events, so onTabEvent no
        // longer switches tabs unless bindViews runs again.
        super.hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Resets the header to its logged-out look: login prompt in the name slot, age hidden, default
     * head, and iv_sign shown in place of iv_sign2.
     */
    public void showLoggedOut() {
        petNameText.setText("登录/注册");
        petAgeText.setVisibility(View.GONE);
        petAgeText.setText("请添加宠物");
        headImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_hhead));
        signInImage.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.GONE);
    }

    @Override
    public void showSignInResult(boolean result) {
        // true binds the badge to the message icon with empty text; false hides it.
        if (result) {
            badgeView.bindTarget(messageView).setBadgeText("");
        } else {
            badgeView.hide(true);
        }
    }

    @Override
    public void showHomeData(HomeBackObj.ObjBean objBean) {
        // A non-null bean applies the server color to both header layouts and loads the server
        // background image; Color.parseColor throws on a malformed color before anything changes,
        // and the swallowed exception leaves the header as it was. null falls back to
        // setHeaderStyle(false), the default orange and image.
        try {
            if (objBean != null) {
                setHeaderStyle(true);
                backLayout1.setBackgroundColor(Color.parseColor(objBean.getColor()));
                backLayout.setBackgroundColor(Color.parseColor(objBean.getColor()));
                Glide.with(context).load(objBean.getBackgroundUrl()).apply(ImageLoader2.getPerchOptions()).into(backgroundView);
            } else {
                setHeaderStyle(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showSignInRecord(SignInRecordObj.ObjBean objBean) {
        try {
            // Signed in shows iv_sign2 and hides iv_sign; not signed in shows the reverse,
            // matching showLoggedOut. A null bean throws and is swallowed, leaving both as they
            // were.
            if (objBean.isIfSignIn()) {
                signInImage.setVisibility(View.GONE);
                signInButton.setVisibility(View.VISIBLE);
            } else {
                signInButton.setVisibility(View.GONE);
                signInImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showActions(List<ActionObj.Data> data) {
        // null hides the action strip; any list, even an empty one, shows it and loads the
        // animated icon with RESOURCE disk caching, which stores the decoded, transformed image
        // rather than the source.
        if (data == null) {
            actionContainer.setVisibility(View.GONE);
        } else {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).load(Integer.valueOf(R.drawable.icon_home_gif)).apply(options).into(actionGif);
            actionContainer.setVisibility(View.VISIBLE);
            actionData.clear();
            actionData.addAll(data);
            actionAdapter.notifyDataSetChanged();
            // Sets the present flag, then checks it 2000 ms later; flipping starts from here only
            // if the layout reports the flag false by then.
            actionList.setUserPresent(true);
            actionList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!actionList.getUserPresent()) {
                        startActionFlipping();
                    }
                }
            }, 2000);
        }
    }

    /**
     * The null guard covers calls made before bindViews has assigned actionList; otherwise it
     * marks the user present and starts the vertical flip.
     */
    public void startActionFlipping() {
        if (actionList != null) {
            actionList.setUserPresent(true);
            actionList.startFlipping();
        }
    }

    /**
     * Only false changes anything: both header layouts get #FFA75B and the background view gets
     * the default image; true leaves the header for the caller to fill, as showHomeData does.
     */
    public void setHeaderStyle(boolean hasBackground) {
        if (!hasBackground) {
            backLayout1.setBackgroundColor(Color.parseColor("#FFA75B"));
            backLayout.setBackgroundColor(Color.parseColor("#FFA75B"));
            backgroundView.setBackgroundDrawable(homeFragment.getResources().getDrawable(R.mipmap.icon_home_back));
        }
    }

    /**
     * Parses a ChangePetObj from JSON and shows it in the header with the same non-empty checks as
     * showOtherPets; petList is left unchanged. Malformed JSON throws inside the try and leaves
     * the header as it was.
     */
    public void updatePetFromJson(String changePetSid) {
        try {
            if (!AppUtil.isNullOrEmpty(changePetSid)) {
                Gson gson = new Gson();
                ChangePetObj changePetObj = gson.fromJson(changePetSid, ChangePetObj.class);
                if (!AppUtil.isNullOrEmpty(changePetObj.getPetHeadImgUrl())) {
                    ImageLoader2.loadImage(context, changePetObj.getPetHeadImgUrl(), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage);
                }
                if (!AppUtil.isNullOrEmpty(changePetObj.getPetNickName())) {
                    petNameText.setText(changePetObj.getPetNickName());
                }
                if (!AppUtil.isNullOrEmpty(changePetObj.getPetAge())) {
                    petAgeText.setText(changePetObj.getPetAge());
                }
                if (!AppUtil.isNullOrEmpty(String.valueOf(changePetObj.getSid()))) {
                    petSid = String.valueOf(changePetObj.getSid());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * colorType must be a string Color.parseColor accepts, such as "#FFA75B"; unlike showHomeData,
     * a bad value throws to the caller before the image loads.
     */
    public void setBackgroundColorAndUrl(String backgroundUrl, String colorType) {
        backLayout1.setBackgroundColor(Color.parseColor(colorType));
        backLayout.setBackgroundColor(Color.parseColor(colorType));
        Glide.with(context).load(backgroundUrl).apply(ImageLoader2.getPerchOptions()).into(backgroundView);
    }

    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
