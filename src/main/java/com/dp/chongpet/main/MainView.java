/*
 * Builds and drives the main screen. getContentView inflates the layout, sets up a two-page pager
 * with the home fragment at index 0 and the mine fragment at 1, and wires the publish button and
 * the bottom tabs. It then requests permissions and may prompt about notifications. currentTab
 * records the page shown: the tab listener and handleBack update and read it, and returnToHome
 * keeps it in step by checking the home tab. Granted permissions start an AMap location client
 * whose fixes update AppConfig and post a "refresh" event, and onDestroy stops that client.
 */
package com.dp.chongpet.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jzvd.Jzvd;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.umeng.EventLogApi;
import com.dp.chongpet.common.umeng.UmengEventHelper;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.home.fragment.HomeFragment;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.mine.fragment.MyNewFragment;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;
import com.luck.picture.lib.permissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainView extends AbstractPageView implements MainContract.MainViewContract {

    private View rootView;

    private ViewPager viewPager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press on the home tab never exits.
     */
    private long lastBackTime = 0;
    /**
     * 0 means the home page and 1 the mine page, matching the pager index.
     */
    private int currentTab = 0;// 主页面显示tab

    private RadioGroup tabGroup;//底部菜单栏
    private RadioButton homeTab;//主页按钮
    private RadioButton insuranceTab;//投保
    private RadioButton petTab;//养宠物
    private RadioButton myTab;//我的
    private RadioButton publishButton;//发布
    private FragmentManager fragmentManager;

    private MainPresenter presenter;
    private String type;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * This constructor leaves fragmentManager null; MainActivity uses the three-argument one.
     */
    public MainView(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // Inflated with a null parent; the caller installs the returned view as its content.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        viewPager = rootView.findViewById(R.id.vp_home_main);
        tabGroup = rootView.findViewById(R.id.radio_home_main);
        homeTab = rootView.findViewById(R.id.btn_main_home);
        insuranceTab = rootView.findViewById(R.id.btn_main_insurance);
        petTab = rootView.findViewById(R.id.btn_main_pet);
        myTab = rootView.findViewById(R.id.btn_main_my);
        publishButton = rootView.findViewById(R.id.btn_min_issue);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MyNewFragment());
        viewPager.setAdapter(new MainViewPagerAdapter(fragmentManager, fragments));
        // With only two pages, a limit of 2 keeps both fragments alive when the tab changes.
        viewPager.setOffscreenPageLimit(2);
        publishButton.setOnClickListener(new View.OnClickListener() {//发布
            @Override
            public void onClick(View v) {
                // The click is reported before the login check, so it is counted whether or not
                // the user is logged in.
                UmengEventHelper.onEventUser(context, "CLICK_PUBLISH", AppConfig.userId);
                EventLogApi.reportUserClick(context, "CLICK_PUBLISH", "", "", "");
                // The user counts as logged out when loginState is "0" or the token is empty;
                // either one is enough.
                if ("0".equals(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token)) {//未登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {//已登录
                    Intent intent = new Intent(context, WriteDynamicActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        // Only the home and mine tabs switch pages. Re-checking the current tab does nothing, and
        // each real change also calls Jzvd.releaseAllVideos().
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.btn_main_home://主页
                        if (currentTab == 0) {
                            break;
                        }
                        currentTab = 0;
                        viewPager.setCurrentItem(0, false);
                        Jzvd.releaseAllVideos();
                        break;
                    case R.id.btn_main_my://我的
                        if (currentTab == 1) {
                            break;
                        }
                        currentTab = 1;
                        viewPager.setCurrentItem(1, false);
                        Jzvd.releaseAllVideos();
                        break;
                }
            }
        });
        //申请定位、存储和相机权限
        requestPermissions();
        //消息权限
        boolean notificationEnabled = isNotificationEnabled(context);
        // The "time" preference drives when the prompt appears. With nothing stored the hint is
        // shown; otherwise it is shown again only once more than 259200000 ms (three days) have
        // passed since the value was written. For example, with a value stored at T, a launch at T
        // plus two days (172800000 ms) shows nothing.
        if (AppUtil.isNullOrEmpty(PreferenceUtil.getInstance(context).getString("time"))) {
            showNotificationHint(notificationEnabled);
        } else {
            //超时后重新获取权限
            String s = PreferenceUtil.getInstance(context).getString("time");
            if (System.currentTimeMillis() - Long.parseLong(s) > 259200000) {
                showNotificationHint(notificationEnabled);
            }
        }
        return rootView;
    }

    /**
     * 消息权限弹窗
     */
    private void showNotificationHint(boolean notificationEnabled) {
        // The dialog appears only when notifications are off; with them enabled, this does nothing
        // and stores no time.
        if (!notificationEnabled) {
            DialogHelper.showClearDialog(context,
                    "开启通知栏，第一时间获取关注动态和热点消息",
                    "取消", "确定",
                    new DialogHelper.ClearListener() {
                        @Override
                        public void onCancelClick() {
                            //存储时间
                            String s = String.valueOf(System.currentTimeMillis());
                            PreferenceUtil.getInstance(context).putString("time", s);
                        }

                        @Override
                        public void onClearClick() {
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and above open the app's details page in system settings; the
                            // else branch covers the remaining older levels through the legacy
                            // settings component.
                            if (Build.VERSION.SDK_INT >= 9) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                            }
                            context.startActivity(localIntent);
                        }
                    });
        }
    }

    /**
     * 返回首页
     */
    public void returnToHome() {
        // Checking homeTab fires the group listener, which switches to page 0 and releases videos
        // when currentTab was not 0. If the tab was already checked the listener does not act, and
        // the explicit setCurrentItem still shows page 0.
        homeTab.setChecked(true);
        viewPager.setCurrentItem(0, false);
        // Posted on every call, whether or not the tab actually changed.
        EventBus.getDefault().post(new MainEvents.MessageEvent("attention"));
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // The cast requires context to be an Activity, as MainActivity supplies.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.
                request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA).
                subscribe(granted -> {
                    // The granted flag decides whether location starts or a toast explains that
                    // permissions were refused.
                    onPermissionResult(granted);
                });
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            startLocation();
        } else {
            ToastUtil.showToast(context, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用");
        }
    }

    /**
     * 定位
     */
    private void startLocation() {
        // Reassigns locationClient, so onDestroy acts on the client created by the latest call.
        locationClient = new AMapLocationClient(context);
        // 设置定位回调监听
        locationClient.setLocationListener(locationListener);
        // 初始化定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.c(true);
        locationOption.b(true);
        locationOption.a(false);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 定位监听
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Only a non-null location whose getErrorCode() is 0 updates AppConfig and posts
            // "refresh".
            if (null != location && location.getErrorCode() == 0) {
                // AppConfig is written before the event is posted, so handlers of "refresh" can
                // read the new coordinates and city.
                AppConfig.latitude = location.getLatitude();
                AppConfig.longitude = location.getLongitude();
                AppConfig.city = location.getCity();
                EventBus.getDefault().post(new MainEvents.MessageEvent("refresh"));
            }
        }
    };

    /**
     * Stops and releases the location client when the screen is destroyed.
     */
    public void onDestroy() {
        // locationClient is null when location never started, and then nothing is stopped.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    public void setPresenter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The fragment manager stored here is the one getContentView passes to the pager adapter, so
     * the view must be built with this constructor before getContentView runs.
     */
    public MainView(Context context, FragmentManager fragmentManager, String type) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.type = type;
    }

    /**
     * On the mine page, back returns to home. currentTab is set to 0 before homeTab is checked, so
     * the tab listener sees 0 and breaks without releasing videos. On the home page, the press
     * goes to the double-back exit check. The result is false for every key.
     */
    public boolean handleBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab != 0) {
                currentTab = 0;
                viewPager.setCurrentItem(0, true);
                homeTab.setChecked(true);
            } else {
                exitOnDoubleBack();
            }
        }
        return false;
    }


    /*
同一个页面2次back键，可以直接退出程序
*/
    private void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart finish the activity, which requires context to be
        // the MainActivity. For example, a press at 10000 records the time and shows the toast. A
        // press at 11500 (1500 ms later) exits, while one at 12500 (2500 ms later) shows the toast
        // again and becomes the new reference.
        if ((currentTime - lastBackTime) < 2000) {
            ((MainActivity) context).finish();
        } else {
            lastBackTime = currentTime;
            ToastUtil.showToast(context, "再按一次退出大派宠物");
        }
    }

    /**
     * 判断是否开启了通知权限
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        //8.0后先检查通知重要性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O, notifications set to importance NONE count as disabled before any
            // AppOps check.
            int importance = notificationManager.getImportance();
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        // 通过 AppOpsManager 检查通知权限
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection. If any lookup
            // or call fails, the stack trace is printed and the method returns false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // 反射调用 checkOpNoThrow(op, uid, packageName)
            Method checkOp = appOpsClass.getMethod("checkOpNoThrow",
                    Integer.TYPE, Integer.TYPE, String.class);
            Field OP_POST_NOTIFICATION = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
            int value = (int) OP_POST_NOTIFICATION.get(Integer.class);
            int okop = (int) (checkOp.invoke(mAppOps, value, uid, pkg));
            // Only MODE_ALLOWED counts as enabled; every other mode returns false.
            return okop == AppOpsManager.MODE_ALLOWED ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
