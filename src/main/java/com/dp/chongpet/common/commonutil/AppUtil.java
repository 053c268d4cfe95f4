/*
 * Static helpers shared across screens: an emptiness check that also treats textual null markers
 * as empty, an external-storage path lookup, a click debounce, lookup of this app's version,
 * opening a store page with a web fallback, hiding the keyboard and opening the login screen. The
 * only shared state is lastClickTime, which isFastClick both reads and writes. initImageWatcher
 * wires the image viewer and the DecorationLayout to each other: the layout becomes the viewer's
 * overlay and page listener, then receives the helper back. openMarket falls back to
 * openWebDownload whenever a store intent cannot be started.
 */
package com.dp.chongpet.common.commonutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dp.chongpet.R;
import com.dp.chongpet.home.page.WatcherImageLoader;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.widget.DecorationLayout;
import com.dp.chongpet.widget.ImageWatcherListener;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import java.io.File;

public class AppUtil {

    /**
     * Time in milliseconds of the last click that isFastClick accepted. It is static, so every
     * caller shares one window. It starts at 0, so the first call always returns false.
     */
    private static long lastClickTime;

    /**
     * 判断字符串是否为空的工具方法
     *
     * @param str
     * @return
     */
    public static boolean isNullOrEmpty(CharSequence str) {
        // Besides null and the empty string, the exact texts null, <null> and (null) count as
        // empty. The match is case-sensitive, so "NULL" or " null" count as non-empty.
        return TextUtils.isEmpty(str) || "null".equals(str) || "<null>".equals(str) || "(null)".equals(str);
    }


    public static String getExternalStoragePath() {
        String sExternalStorageDirectoryPath = null;
        // Only MEDIA_MOUNTED is accepted, so read-only or absent storage returns null.
        String sExternalStorageState = android.os.Environment.getExternalStorageState();
        if (sExternalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File sExternalStorageDirectory = Environment.getExternalStorageDirectory();
            sExternalStorageDirectoryPath = sExternalStorageDirectory.getAbsolutePath();
        }
        return sExternalStorageDirectoryPath;
    }

    /**
     * 防止快速多次点击
     *
     * @return
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        //两次点击间隔时间
        long timeD = 500;
        // A rejected click does not move lastClickTime, so the window is measured from the last
        // accepted click. Clicks at 0, 300 and 600 ms give false, true and false.
        if (time - lastClickTime < timeD) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 初始化ImageWatcher
     *
     * @param context
     * @param layout
     */
    public static ImageWatcherHelper initImageWatcher(Context context, DecorationLayout layout) {
        // The context is cast to FragmentActivity, so callers must pass one. The
        // translucent-status offset is FileUtil's reflective height, which is -1 if that lookup
        // failed.
        ImageWatcherHelper iwHelper = ImageWatcherHelper.with((FragmentActivity) context, new WatcherImageLoader()).setTranslucentStatus(FileUtil.getStatusBarHeight(context))
                .setErrorImageRes(R.mipmap.error_picture)
                .setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
                    @Override
                    public void onPictureLongPress(ImageView imageView, Uri uri, int i) {

                    }
                })
                .setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
                    @Override
                    public void onStateChanged(ImageWatcher imageWatcher, int i, Uri uri, int i1) {

                    }

                    @Override
                    public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView imageView, int i, Uri uri, float v, int i1) {

                    }
                }).setOtherView((View) layout).addOnPageChangeListener((ViewPager.OnPageChangeListener) layout).setLoadingUIProvider(new ImageWatcherListener());
        // The casts above require the layout to be both a View and a
        // ViewPager.OnPageChangeListener. It then keeps the helper so it can act on the viewer it
        // overlays.
        layout.setWatcherHelper(iwHelper);

        return iwHelper;
    }

    /**
     * 获取版本名
     *
     * @param mContext
     * @return
     */
    public static String getVersionName(Context mContext) {
        PackageManager manager;
        PackageInfo info = null;
        manager = mContext.getPackageManager();
        try {
            // Looks up this app's own package. On failure the method returns null instead of
            // throwing.
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return info.versionName;
    }

    /**
     * 获取版本号
     *
     * @param mContext
     * @return
     */
    public static int getVersionCode(Context mContext) {
        PackageManager manager;
        PackageInfo info = null;
        manager = mContext.getPackageManager();
        try {
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup yields 0, so callers cannot tell it apart from a real version code
            // of 0.
            return 0;
        }
        return info.versionCode;
    }

    @SuppressLint("WrongConstant")
    public static void openMarket(final Context mContext, final String packageName) {
        try {
            String phoneBrand = AppUtils.getPhoneBrand();
            if (AppUtil.isNullOrEmpty(phoneBrand)) {
                openWebDownload(mContext);
            } else {
                // The brand match is exact and case-sensitive, so a brand in other casing takes
                // the explicit-class branch.
                if ("Huawei".equals(phoneBrand) || "Xiaomi".equals(phoneBrand) || "VIVO".equals(phoneBrand) || "OPPO".equals(phoneBrand)) {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        openWebDownload(mContext);
                    }
                } else {
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // An explicit component targets one installed app. If that app is absent,
                        // startActivity throws and the catch opens the web page instead.
                        intent.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        openWebDownload(mContext);
                    }
                }
            }

        } catch (Exception e) {
            openWebDownload(mContext);
        }
    }

    /**
     * Opens a fixed download page through a browser chooser. If nothing can view it, a short toast
     * is shown instead. Any exception is swallowed.
     */
    private static void openWebDownload(Context mContext) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.dp.chongpet&g_f=undefined");
            intent.setData(content_url);
            // resolveActivity is checked first, so a device without a browser gets the toast
            // rather than an ActivityNotFoundException.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } else {
                Toast.makeText(mContext, "没有匹配的程序", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }


    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void hideKeyboard(Context context) {
        try {
            // The window token comes from the Activity's decor view. Any other kind of context
            // fails the cast, and the empty catch turns the call into a no-op.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView()
                        .getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static void goToLogin(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows this to start from a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
