/*
 * Colours the status bar and switches its icons between dark and light. On API 21 and above, the
 * window's own status-bar colour is set. On API 19 and 20, the bar is made translucent, and a
 * coloured View with id status_view, sized to the bar height, is added to the decor view and
 * replaced on each call. setStatusBarDarkMode picks a strategy from RomUtil.getRomType: two vendor
 * reflection paths and one path using system UI visibility flags. Several of these paths overwrite
 * the decor view's whole system UI visibility, so the last call wins.
 */
package com.dp.chongpet.common.commonutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dp.chongpet.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *状态栏工具类
 */

public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity,int color) {
        try {
            // Below API 21, nothing happens. Resetting the visibility to 0 also clears any
            // light-status-bar or fullscreen-layout flags set earlier.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                window.getDecorView().setSystemUiVisibility(0);
            }
        }catch (Exception ex){

        }
    }


    /**
     * 状态栏着色
     * @param activity
     * @param color
     */
    public static void setStatusBarTint(Activity activity, int color){
        // Passes isLight true. On API 21 and above, that sets only the colour and clears the UI
        // flags. On API 19 and 20, it pads the content view down by the bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyStatusBarColor(activity,true,color);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applyTranslucentStatusBar(activity,true,color);
        }

    }

    /**
     * Passes isLight false. On API 21 and above, the layout extends under the bar. On API 19 and
     * 20, the content padding is reset to 0, so content sits under the coloured view.
     */
    public static void setStatusBarTintAlt(Activity activity, int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyStatusBarColor(activity,false,color);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applyTranslucentStatusBar(activity,false,color);
        }
    }

    public static int getStatusBarHeight(Activity activity){

        try {
            Resources resources = activity.getResources();
            // If the name is unknown, the id is 0 and getDimensionPixelSize throws. The fallback
            // is then 65 pixels.
            int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
            return resources.getDimensionPixelSize(resId);
        }catch (Exception ex){
            return 65;
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void applyStatusBarColor(Activity activity,boolean isLight,int color){
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(isLight){
            window.setStatusBarColor(color);
            window.getDecorView().setSystemUiVisibility(0);
        }
        else {
            // The colour from setStatusBarColor is not applied while FLAG_TRANSLUCENT_STATUS is
            // set, so that flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw beneath the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyTranslucentStatusBar(Activity activity,boolean isLight, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView =  (ViewGroup)activity.findViewById(android.R.id.content);
        if(isLight){
            mContentView.setPadding(0,getStatusBarHeight(activity),0,0);
        }
        else {
            mContentView.setPadding(0,0,0,0);
        }


        ViewGroup mContentView2 = (ViewGroup)activity.getWindow().getDecorView();
        View statusBarView = mContentView2.findViewById(R.id.status_view);

        // Removing the earlier status_view first keeps repeated calls from stacking views.
        if (statusBarView != null) {
            mContentView2.removeView(statusBarView);
        }

        statusBarView = new View(activity);
        // The height matches getStatusBarHeight, so the view covers the area of the translucent
        // bar.
        ViewGroup.LayoutParams stringAtt = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(color);
        statusBarView.setId(R.id.status_view);
        mContentView2.addView(statusBarView, stringAtt);
    }


    /**
     * 设置状态栏黑色字体与图标
     * @param activity
     * @param dark
     */
    public static void setStatusBarDarkMode(Activity activity,boolean dark){
        if (Build.VERSION.SDK_INT < 19) {
            // android 系统版本低于4.4则不做处理
            return;
        }
        // Rom types other than 1, 2 and 3 leave the bar unchanged.
        switch (RomUtil.getRomType()) {
            case 1:
                //小米
                setMiuiStatusBarDarkMode(activity, dark);
                break;
            case 2:
                //魅族
                setMeizuStatusBarDarkMode(activity, dark);
                break;
            case 3:
                //默认
                setDefaultStatusBarDarkMode(activity,dark);
                break;
            default:
                break;
        }

    }

    /**
     * Sets a vendor extra window flag found by reflection. On API 23 and above, it also sets the
     * standard visibility flags when RomUtil reports support. It returns false only if the window
     * is null or the reflective step fails. Errors in the second step are ignored.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkMode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
        } catch (Exception ex) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if(RomUtil.isDarkModeSupported()){
                    if (darkMode) {
                        final int VISIBLE = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        activity.getWindow().getDecorView().setSystemUiVisibility(VISIBLE);
                    } else {
                        final int NOT_VISIBLE = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE; //还原
                        activity.getWindow().getDecorView().setSystemUiVisibility(NOT_VISIBLE);
                    }
                }
            }
        }catch (Exception ex){

        }
        return true;
    }


    /**
     * Reads a static flag constant and an instance flags field of WindowManager.LayoutParams by
     * reflection, then sets or clears that bit. setAttributes writes the changed parameters back
     * to the window. Returns false for a null activity or any reflection failure.
     */
    private static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field dafaultDarkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                dafaultDarkFlag.setAccessible(true);
                darkFlag.setAccessible(true);

                int darkIconFlag = dafaultDarkFlag.getInt(null);
                int oppoDarkFlags = darkFlag.getInt(lp);

                if (darkmode) {
                    // For example, flags 0b0100 with icon flag 0b0001 become 0b0101. Clearing ANDs
                    // with the complement and gives 0b0100 again.
                    oppoDarkFlags |= darkIconFlag;//设置状态栏黑色字体
                } else {
                    oppoDarkFlags &= ~darkIconFlag;//恢复默认
                }

                darkFlag.setInt(lp, oppoDarkFlags);
                activity.getWindow().setAttributes(lp);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Overwrites the whole system UI visibility. LIGHT_STATUS_BAR, which takes effect from API 23,
     * darkens the icons alongside the fullscreen layout. Restoring keeps the fullscreen layout and
     * adds STABLE.
     */
    private static void setDefaultStatusBarDarkMode(Activity activity, boolean dark){
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            final int VISIBLE = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decor.setSystemUiVisibility(VISIBLE);
        } else {
            final int NOT_VISIBLE = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE; //还原
            decor.setSystemUiVisibility(NOT_VISIBLE);
        }
    }
}
