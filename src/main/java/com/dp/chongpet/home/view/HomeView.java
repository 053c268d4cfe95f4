/*
 * Builds the home screen. createView inflates the layout and calls initViews, which wires views,
 * click targets and the EventBus subscription. A HomePresenter, given through setPresenter, loads
 * data and calls back into the show methods to fill the banner, headline ticker, insurance list
 * and hospital list. AppConfig.homeMode chooses between the hospital list (0) and an activity list
 * this class fetches itself (1). AppConfig.insuranceSwitch controls the insurance section. An AMap
 * location client writes each fix into fields and AppConfig, and presenter calls read the
 * coordinates from AppConfig.
 */
package com.dp.chongpet.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.ImageUtil;
import com.dp.chongpet.common.commonutil.JsonUtil;
import com.dp.chongpet.common.commonutil.PhoneUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.StringUtil;
import com.dp.chongpet.common.commonutil.VerticalScrollLayout;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.HospitalQuickAdapter;
import com.dp.chongpet.home.adapter.InsuranceAdapter;
import com.dp.chongpet.home.adapter.TopLineAdapter;
import com.dp.chongpet.home.activity.AskDoctorActivity;
import com.dp.chongpet.home.activity.ExpertActivity;
import com.dp.chongpet.home.activity.InsuranceActivity;
import com.dp.chongpet.home.activity.LiveActivity;
import com.dp.chongpet.home.activity.PetAskActivity;
import com.dp.chongpet.home.activity.QuickRegActivity;
import com.dp.chongpet.home.activity.SearchActivity;
import com.dp.chongpet.home.activity.SignInActivity;
import com.dp.chongpet.home.activity.SignInListActivity;
import com.dp.chongpet.home.activity.TopLineActivity;
import com.dp.chongpet.home.contract.HomeContract;
import com.dp.chongpet.home.obj.BannerObj;
import com.dp.chongpet.home.obj.HomePageObj;
import com.dp.chongpet.home.obj.HospitalObj;
import com.dp.chongpet.home.obj.InsuranceObj;
import com.dp.chongpet.home.presenter.HomePresenter;
import com.dp.chongpet.main.MainEvents.MessageEvent;
import com.dp.chongpet.petcircle.adapter.ActionAdapter;
import com.dp.chongpet.petcircle.obj.ActionObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.dp.chongpet.widget.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import config.ApiConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页view层实现
 */
public class HomeView extends BaseView implements View.OnClickListener, HomeContract.IHomeView {
    private ImageView insuranceView, quickRegView;
    private ImageView imgIcon, askDoctorView, topImage;
    private LinearLayout searchLayout;
    private LinearLayout topLineLayout;
    private HomePresenter presenter;
    private RecyclerView insuranceRecycler, quickRecycler;
    private View rootView;
    private TextView tvList, tvSign, tvAsk, tvExpert, tvLocation;
    private SmartRefreshLayout refreshLayout;
    private MyListView actionListView;
    private TextView searchText, tvLabel, tvHint, tvSubtitle, tvCount;
    /**
     * Holds a copy of the last hospital list passed to showHospitals, cleared and refilled on each
     * call.
     */
    private List<HospitalObj.ObjBean> hospitals = new ArrayList<>();
    private Banner bannerView;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    /**
     * Holds the latest insurance list. onClick reads its first entry when it opens
     * InsuranceActivity.
     */
    List<InsuranceObj.ObjBean> insurances = new ArrayList<>();
    /**
     * Created in initCityList and cleared before each reload from the city picker or
     * pull-to-refresh.
     */
    List<HomePageObj.ObjBean.HomePetHospitalBoListBean> petHospitalList;
    /**
     * Filled only by a successful location fix in locationListener. The same values are also
     * copied into AppConfig.
     */
    private String cityName;
    private double latitude;
    private double longitude;
    /**
     * Kept apart from BaseView's mContext and cast to FragmentActivity for CityPicker, so the view
     * must be built with a FragmentActivity or those casts throw ClassCastException.
     */
    private Context context;
    private VerticalScrollLayout verticalScrollLayout;
    private List<HotCity> cityList;
    private LinearLayout containerLayout;
    private View divider;
    private List<HomePageObj.ObjBean.HomePetHospitalBoListBean> hospitalBeans;
    /**
     * Receives the results of startLocation. A null location is ignored. Error code 0 counts as
     * success and updates both this view's fields and AppConfig. Any other code puts "定位失败" on the
     * location label.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    cityName = amapLocation.getCity();
                    // Passes the fix to the city picker as its located city, with every "市"
                    // removed from the display name.
                    CityPicker.from((FragmentActivity) context)
                            .locateComplete(new LocatedCity(cityName.replace("市", ""),
                                    cityName, "101280601"), 132);
                    // AppConfig is where loadData, the refresh event and the picker read
                    // coordinates and city for presenter.loadHospitals.
                    AppConfig.latitude = latitude;
                    AppConfig.longitude = longitude;
                    AppConfig.city = cityName;
                } else {
                    //定位失败
                    if (amapLocation.getErrorCode() == 12) {
                        // Only error code 12 also shows the permission toast. Other failures
                        // change just the label.
                        ToastUtil.showToast(context, "定位失败,请在设备的设置中开启app的定位权限");
                    }
                    tvLocation.setText("定位失败");
                }
            }
        }
    };


    /**
     * The given context is stored in its own field. onClick and CityPicker use it, while most
     * other code uses BaseView's mContext.
     */
    public HomeView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createView() {
        // rootView must be inflated before initViews, because every lookup there goes through
        // rootView.findViewById.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home, null);
        initViews();
        return rootView;
    }

    /**
     * Delivered on the main thread. Only the message "refresh" in homeMode 0 reloads the first 20
     * hospitals. In homeMode 1 the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("refresh")) {
            if (AppConfig.homeMode == 0) {
                presenter.loadHospitals(1, 20, AppConfig.latitude, AppConfig.longitude,
                        AppConfig.city);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps onDestroy from unregistering when initViews, and so register, never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        // Subscribes this view to onMessageEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        topLineLayout = (LinearLayout) rootView.findViewById(R.id.tv_topline);
        askDoctorView = (ImageView) rootView.findViewById(R.id.linear_askdoctor);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
        tvList = (TextView) rootView.findViewById(R.id.tv_list);
        tvSign = (TextView) rootView.findViewById(R.id.tv_sign);
        tvAsk = (TextView) rootView.findViewById(R.id.tv_ask);
        searchText = (TextView) rootView.findViewById(R.id.home_search);
        actionListView = (MyListView) rootView.findViewById(R.id.home_show_action);
        tvExpert = (TextView) rootView.findViewById(R.id.tv_expert);
        quickRegView = (ImageView) rootView.findViewById(R.id.linear_quick_reg);
        verticalScrollLayout = (VerticalScrollLayout) rootView.findViewById(R.id.iv_vsl);
        bannerView = (Banner) rootView.findViewById(R.id.banner);
        divider = rootView.findViewById(R.id.view);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.contain);
        tvSign.setOnClickListener(this);
        tvList.setOnClickListener(this);
        topLineLayout.setOnClickListener(this);
        askDoctorView.setOnClickListener(this);
        tvAsk.setOnClickListener(this);
        tvExpert.setOnClickListener(this);
        quickRegView.setOnClickListener(this);
        insuranceView = (ImageView) rootView.findViewById(R.id.linear_insurance);
        insuranceRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_insurance);
        quickRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_quick);

        insuranceView.setOnClickListener(this);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.linear_search);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        imgIcon = (ImageView) rootView.findViewById(R.id.img);
        searchLayout.setOnClickListener(this);
        refreshLayout.setEnableRefresh(true);
        imgIcon = (ImageView) rootView.findViewById(R.id.iv_img);
        // Sizes the ask-doctor image from the screen width at a 71:16 ratio. For example, a width
        // of 1080 gives 1080 * 16 / 71 = 243 with integer division.
        ViewGroup.LayoutParams layoutParams
                = askDoctorView.getLayoutParams();
        int width = AppConfig.screenWidth;
        layoutParams.height = width * 16 / 71;
        askDoctorView.setLayoutParams(layoutParams);
        // insuranceSwitch 0 hides the insurance list and divider and uses the menu4/menu5 icons.
        // Any other value shows them with menu2/menu3. onClick checks the same switch to decide
        // what the insurance button opens.
        if (AppConfig.insuranceSwitch == 0) {
            insuranceRecycler.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            insuranceView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_btn_menu4));
            quickRegView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_btn_menu5));
        } else {
            insuranceRecycler.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            insuranceView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_btn_menu2));
            quickRegView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_btn_menu3));

        }
        // The modes differ only in the search box text: mode 1 sets it to text and the other sets
        // a hint. Both start with the hospital list hidden and the action list shown.
        // showHospitals makes the hospital list visible once results arrive.
        if (AppConfig.homeMode == 1) {
            searchText.setText("搜索好友");
            quickRecycler.setVisibility(View.GONE);
            actionListView.setVisibility(View.VISIBLE);
        } else {
            searchText.setHint("宠物医院");
            quickRecycler.setVisibility(View.GONE);
            actionListView.setVisibility(View.VISIBLE);
        }

        // initCityList runs before setListeners. It builds the hot cities the picker shows and
        // creates petHospitalList, which the pick and refresh listeners clear.
        initCityList();
        setListeners();

    }

    private void initCityList() {
        cityList = new ArrayList<>();
        cityList.add(new HotCity("南京", "南京市", "210002"));
        cityList.add(new HotCity("武汉", "武汉市", "101210101"));
        cityList.add(new HotCity("北京", "北京市", "101010100"));
        cityList.add(new HotCity("上海", "上海市", "101020100"));
        cityList.add(new HotCity("广州", "广东市", "101280101"));
        cityList.add(new HotCity("深圳", "广东市", "101280601"));
        cityList.add(new HotCity("杭州", "浙江市", "101210101"));
        petHospitalList = new ArrayList<>();

    }


    @Override
    public void showTopLines(List<List<String>> list) {
        // Builds a new adapter on each call, so the ticker shows only the latest headlines rather
        // than adding to the old ones.
        TopLineAdapter topLineAdapter = new TopLineAdapter(list, mContext);
        verticalScrollLayout.setAdapter(topLineAdapter);
    }

    /**
     * Any exception here is logged, and a failure leaves the banner as it was. hospitalBeans is
     * reset on every call.
     */
    @Override
    public void showBanners(final List<BannerObj.ObjBean> banners) {
        try {
            List<String> imgs = new ArrayList<>();
            hospitalBeans = new ArrayList<>();
            if (banners.size() > 0) {
                for (int i = 0; i < banners.size(); i++) {
                    imgs.add(banners.get(i).getImgUrl());
                }
            }
            ViewGroup.LayoutParams layoutParams
                    = bannerView.getLayoutParams();
            int width = AppConfig.screenWidth;
            // Keeps the banner at a 75:29 ratio to the screen width. For example, 1080 * 29 / 75 =
            // 31320 / 75, which is 417 after integer division.
            layoutParams.height = width * 29 / 75;
            bannerView.setLayoutParams(layoutParams);
            // With no image URLs the banner is neither given images nor started, but the click
            // listener below is still attached.
            if (imgs.size() > 0) {
                bannerView.setImages(imgs).setImageLoader(new GlideImageLoader()).start();
            }
            bannerView.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int i) {
                    // The click position indexes the banners list captured by this call. Only an
                    // entry with a non-empty link opens the web view.
                    if (!StringUtil.isEmpty(banners.get(i).getLinkUrl())) {
                        Intent intent = new Intent(mContext, WebViewMobileActivity.class);
                        intent.putExtra("web_url", banners.get(i).getLinkUrl());
                        intent.putExtra("action", "actionShare");
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            // o is one of the image URL strings that showBanners passed through setImages.
            Glide.with(context).load(o).apply(ImageUtil.getOptions()).into(imageView);
        }
    }

    /**
     * 展示保险数据
     *
     * @param insuranceList 保险list
     */
    @Override
    public void showInsurances(final List<InsuranceObj.ObjBean> insuranceList) {
        try {
            // insurances is replaced with each loaded list. The insurance button sends the sid of
            // its first entry.
            insurances.clear();
            insurances.addAll(insuranceList);
            // The adapter and the click handler both use insuranceList, so a clicked position maps
            // to the same entry that is shown.
            InsuranceAdapter insuranceAdapter = new InsuranceAdapter(insuranceList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            insuranceRecycler.setHasFixedSize(true);
            insuranceRecycler.setNestedScrollingEnabled(false);
            insuranceRecycler.setFocusable(false);
            insuranceRecycler.setLayoutManager(linearLayoutManager);
            insuranceRecycler.setAdapter(insuranceAdapter);
            insuranceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    try {
                        Intent intent = new Intent(mContext, WebViewMobileActivity.class);
                        // The page URL is ApiConfig.insuranceUrl followed by the item's sid. Any
                        // exception, such as a position out of range, is dropped and no page
                        // opens.
                        intent.putExtra("web_url", ApiConfig.insuranceUrl + insuranceList.get(i).getSid());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 展示宠物医院数据
     */
    @Override
    public void showHospitals(List<HospitalObj.ObjBean> hospitals) {
        // The field is replaced, but the adapter gets the parameter list. An empty result hides
        // the list.
        this.hospitals.clear();
        this.hospitals.addAll(hospitals);
        if (this.hospitals.size() > 0) {
            quickRecycler.setVisibility(View.VISIBLE);
            HospitalQuickAdapter hospitalAdapter = new HospitalQuickAdapter(hospitals);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            quickRecycler.setHasFixedSize(true);
            quickRecycler.setNestedScrollingEnabled(false);
            quickRecycler.setLayoutManager(linearLayoutManager);
            quickRecycler.setAdapter(hospitalAdapter);
            quickRecycler.setFocusable(false);
        } else {
            quickRecycler.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Every branch sits behind StringUtil.isFastClick, so a click it reports as too fast does
        // nothing.
        if (!StringUtil.isFastClick()) {
            Intent intent = null;
            switch (v.getId()) {

                case R.id.tv_topline:
                    intent = new Intent(context, TopLineActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_sign:
                    intent = new Intent(context, SignInActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_list:
                    intent = new Intent(context, SignInListActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_ask:
                    intent = new Intent(context, PetAskActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.linear_quick_reg:
                    // In homeMode 1 the button places a phone call through PhoneUtil instead of
                    // opening QuickRegActivity.
                    if (AppConfig.homeMode == 1) {
                        PhoneUtil.call(mContext, "(021)5555 0123");
                    } else {
                        intent = new Intent(mContext, QuickRegActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.linear_askdoctor:
                    intent = new Intent(context, AskDoctorActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.linear_search:
                    intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("status", "0");
                    mContext.startActivity(intent);
                    break;
                case R.id.linear_insurance:
                    // This matches the icons set in initViews: switch 0 opens LiveActivity, and
                    // any other value opens InsuranceActivity.
                    if (AppConfig.insuranceSwitch == 0) {
                        intent = new Intent(mContext, LiveActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent(mContext, InsuranceActivity.class);
                        // The sid comes from the first loaded insurance. Before any insurances
                        // load, the literal "无" is sent.
                        if (insurances.size() > 0) {
                            intent.putExtra("sid", String.valueOf(insurances.get(0).getSid()));
                        } else {
                            intent.putExtra("sid", "无");
                        }
                        intent.putExtra("type", "0");
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.tv_expert:
                    intent = new Intent(context, ExpertActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Does nothing when isOpen is true. Otherwise it loads page 1 of 20 hospitals (mode 0) or page
     * 1 of 5 activities (other modes), plus banners and headlines. Insurances are loaded only when
     * insuranceSwitch is 1.
     */
    public void loadData(boolean isOpen) {
        if (!isOpen) {
            if (AppConfig.homeMode == 0) {
                presenter.loadHospitals(1, 20, AppConfig.latitude, AppConfig.longitude,
                        AppConfig.city);
            } else {
                loadActivityList(1, 5, false);
            }
            presenter.loadBanners();
            presenter.loadTopLines();
            if (AppConfig.insuranceSwitch == 1) {
                presenter.loadInsurances();
            }
        }
    }

    /**
     * 设置点击事件监听
     */
    private void setListeners() {
        // Opens the city picker with the hot city list and no located city. A later fix reaches
        // the picker through locateComplete in locationListener.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPicker.from((FragmentActivity) context)
                        .enableAnimation(false)
                        .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                        .setLocatedCity((LocatedCity) null)
                        .setHotCities(cityList)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {

                                // AppConfig.city always ends in "市", e.g. "南京" is stored as
                                // "南京市". The label shows the name with every "市" removed.
                                if (data.getName().endsWith("市")) {
                                    AppConfig.city = data.getName();
                                } else {
                                    AppConfig.city = data.getName() + "市";
                                }
                                if (data.getName().endsWith("市")) {
                                    tvLocation.setText(data.getName().replace("市", ""));
                                } else {
                                    tvLocation.setText(data.getName());

                                }
                                // A picked city reloads every section. The banner, insurance and
                                // headline requests come first, then either hospitals or
                                // activities depending on homeMode.
                                petHospitalList.clear();
                                presenter.loadBanners();
                                // Unlike loadData, this requests insurances whatever
                                // insuranceSwitch is.
                                presenter.loadInsurances();
                                presenter.loadTopLines();
                                if (AppConfig.homeMode == 0) {
                                    // Only AppConfig.city changes on a pick. The coordinates stay
                                    // those of the last successful fix.
                                    presenter.loadHospitals(1, 20, AppConfig.latitude,
                                            AppConfig.longitude, AppConfig.city);
                                } else {
                                    loadActivityList(1, 5, false);
                                }

                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onLocate() {
                                // The picker's locate action starts a new fix. Its result arrives
                                // in locationListener, which updates the picker and AppConfig.
                                startLocation();
                            }
                        })
                        .show();
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh reloads the same sections as a city pick. In homeMode 0 it also
                // asks for a new location first.
                petHospitalList.clear();
                if (AppConfig.homeMode == 0) {
                    // The fix arrives later through locationListener, so the hospital request just
                    // below still uses the coordinates already in AppConfig.
                    startLocation();
                    presenter.loadHospitals(1, 20, AppConfig.latitude,
                            AppConfig.longitude, AppConfig.city);
                } else {
                    loadActivityList(1, 5, false);
                }
                presenter.loadBanners();

                presenter.loadInsurances();
                presenter.loadTopLines();
                // The spinner is dismissed right after the requests are sent, without waiting for
                // any response.
                refreshLayout.finishRefresh();

            }
        });
    }

    /**
     * 获取定位
     */
    private void startLocation() {
        // The client is created once and the listener is attached once. Later calls reuse the same
        // client.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext);
            locationClient.setLocationListener(locationListener);
        }
        // The options are rebuilt on each call in high-accuracy mode and applied before
        // startLocation, so every request uses the same settings.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.c(true);
        locationOption.b(true);
        locationOption.a(false);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Must be called before loadData, a refresh event, a city pick or pull-to-refresh, because
     * each of them calls methods on presenter.
     */
    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The refresh flag is passed on to showActions as isAdded. Only a parsed response with
     * AppConfig.SUCCESS_CODE and at least one item is shown. An empty list or a parse error keeps
     * the current list, because exceptions are swallowed.
     */
    private void loadActivityList(int pageNum, int pageSize, final boolean refresh) {
        HashMap map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // Fetches activities directly from ApiConfig.baseUrls[1] rather than through the
        // presenter, using the page number and size given by the caller.
        HttpRequest.send(ApiConfig.baseUrls[1] + "api1/activity/getActivityList", map, new HttpCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // Parsing goes through JsonUtil. A null result, a code other than
                    // AppConfig.SUCCESS_CODE or an empty obj list leaves the current list as it
                    // is.
                    ActionObj actionBean = JsonUtil.getInstance().fromJson(s, ActionObj.class);
                    if (actionBean != null
                            && AppConfig.SUCCESS_CODE == actionBean.getCode()) {
                        if (actionBean.getObj().size() > 0) {
                            showActions(actionBean.getObj(), refresh);
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    private void showActions(List<ActionObj.Data> list, boolean isAdded) {
        // Each non-empty list gets a new ActionAdapter, so the shown list is replaced, not
        // appended. An empty list hides the view.
        if (list.size() > 0) {
            actionListView.setVisibility(View.VISIBLE);
            ActionAdapter actionAdapter = new ActionAdapter(mContext, list);
            actionListView.setAdapter(actionAdapter);
        } else {
            actionListView.setVisibility(View.GONE);
        }

    }

}
