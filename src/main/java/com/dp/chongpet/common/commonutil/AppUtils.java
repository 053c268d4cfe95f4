/*
 * Collects static helpers used across the app: sizing list views to their full content height,
 * phone-number checks and extraction, network and permission checks, login-session bookkeeping, an
 * image viewer launcher, installed-package lookups, count and number formatting, and
 * Chinese-to-pinyin conversion. The methods are independent except that isNetworkAvailable relies
 * on hasPermission and showImageWatcher ends with applyWindowInsets. Login state is written both
 * to PreferenceUtil and to the static fields of AppConfig, so saveLoginInfo and clearLoginInfo
 * keep the two in step.
 */
package com.dp.chongpet.common.commonutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import api.ApiUrls;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.widget.DecorationLayout;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

/**
 * 项目工具类
 */

public class AppUtils {
    /**
     * 非数字
     */
    public final static Pattern NON_DIGIT_PATTERN = Pattern.compile("[^[[0-9]*]]");

    /**
     * 动态修改ListView的高度
     *
     * @param listView
     */
    public static void setListViewHeight(Context context, ListView listView, int spaceHeight) {
        // Sums the unspecified-size height of every item, each built fresh by the adapter with no
        // recycled view, so the list can be laid out at full height inside a scrolling parent.
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        // With no adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listViewItem = listAdapter.getView(i, null, listView);
            listViewItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listViewItem.getMeasuredHeight();
        }
        // Requires the ListView to already have layout params, which it gets once added to a
        // parent.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, hence count minus one: three 50px items and a 2px
        // divider give 150 + 2 × 2 = 154, and an empty list gives 0 through the max.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listView.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 动态设置ExpandableListView高度
     *
     * @param listView
     */
    public static void setExpandableListViewHeight(ExpandableListView listView) {

        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();

        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Unlike the ListView version, every group adds one divider after it, children count only
        // when their group is expanded, and a fixed 100 is added at the end.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, true, null, listView);
            groupItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += groupItem.getMeasuredHeight() + listView.getDividerHeight();

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: two 40px groups, a 1px divider, and the first group expanded with three 30px
        // children give 2 × 41 + 3 × 31 = 175, plus 100 for 275.
        totalHeight = totalHeight + 100;
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 判断是否手机号
     *
     * @param mobile
     * @return
     */
    public static boolean isMobileNumber(String mobile) {
        //判断是否为手机号
        String regex = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        // Whole-string match: one of the listed three-digit prefixes followed by eight digits, so
        // 13812345678 matches while a leading +86 or any spaces make it fail; a null argument
        // throws.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // The INTERNET permission is checked first and its absence reports no network; otherwise
        // there must be an active network that reports itself available, and no active network
        // gives false.
        if (hasPermission(context, Manifest.permission.INTERNET)) {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            return (info != null && info.isAvailable());
        } else {
            return false;
        }


    }

    /**
     * 判断是否有执行权限
     *
     * @param context
     * @param perm
     * @return
     */
    public static boolean hasPermission(Context context, String perm) {
        PackageManager pm = context.getPackageManager();
        // Asks about this app's own package name, so only permissions granted to this app count.
        if (pm.checkPermission(perm, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * 保存登陆后的信息至sp
     *
     * @param object
     */
    public static void saveLoginInfo(Context context, JSONObject object) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(context);
        try {
            // userId is read with optInt, so a missing or non-numeric value becomes 0 and is
            // stored as the string "0"; token falls back to an empty string.
            prefs.putString("userId", object.optInt("userId") + "");
            prefs.putString("isLogin", "1");
            prefs.putString("token", object.optString("token", ""));
            // The AppConfig fields mirror what was just written to preferences, so later code can
            // read the session without going back to storage.
            AppConfig.token = object.optString("token", "");
            AppConfig.userId = object.optInt("userId") + "";
            AppConfig.loginState = "1";
        } catch (Exception e) {
            // Any exception above leaves both preferences and AppConfig in the logged-out state.
            prefs.putString("userId", "");
            prefs.putString("token", "");
            prefs.putString("isLogin", "0");
            AppConfig.token = "";
            AppConfig.userId = "";
            AppConfig.loginState = "0";
        }
        //登录上传一把经纬度
        Map<String, String> params = new HashMap<>(16);
        // Runs after either branch, so the position upload is sent even when saving failed; the
        // values come from AppConfig and are 0.0 if nothing has set them.
        params.put("lat", String.valueOf(AppConfig.latitude));
        params.put("lon", String.valueOf(AppConfig.longitude));
        HttpRequest.post(ApiUrls.SET_PEOPLE_POSITION, params, null);
    }

    /**
     * 清除登陆信息
     */
    public static void clearLoginInfo(Context context) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(context);
        // Same values as the failure branch of saveLoginInfo; both places must change together if
        // the stored keys change.
        prefs.putString("userId", "");
        prefs.putString("token", "");
        prefs.putString("isLogin", "0");
        AppConfig.loginState = "0";
        AppConfig.token = "";
        AppConfig.userId = "";
    }

    /**
     * 带有装饰类型的ImageWatcher
     *
     * @param activity
     * @param strings   需要放大缩小的图片链接url
     * @param imageView
     * @param position  当前的位置
     */
    public static void showImageWatcher(Activity activity, List<String> strings, ImageView imageView, int position) {
        // Every link becomes a Uri, and the same list feeds both the DecorationLayout and the
        // viewer so their indexes line up; only the tapped view is registered, keyed by position,
        // the index of its picture in the list.
        List<Uri> list = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            list.add(Uri.parse(strings.get(i)));
        }
        DecorationLayout decorationLayout = new DecorationLayout(activity, list);
        ImageWatcherHelper imageWatcherHelper = AppUtil.initImageWatcher(activity, decorationLayout);
        SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();
        imageViewSparseArray.put(position, imageView);
        imageWatcherHelper.show(imageView, imageViewSparseArray, list);

        // Insets are applied after show, once the decoration layout has been handed to the viewer.
        applyWindowInsets(activity, decorationLayout);
    }

    /**
     * 兼容处理
     *
     * @param view
     */
    private static void applyWindowInsets(Activity activity, View view) {
        // If the activity's root content child fits system windows, its padding already holds the
        // insets and is copied onto the view; otherwise the view asks the framework to dispatch
        // insets to it.
        boolean succ = false;
        View o = activity.findViewById(android.R.id.content);
        if (o instanceof ViewGroup) {
            final ViewGroup content = (ViewGroup) o;
            View child = content.getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                view.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                succ = true;
            }
        }
        if (!succ) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWeChatInstalled(Context context) {
        // Scans every installed package for an exact package-name match; flag 0 requests only
        // basic package info.
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn
                        .equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断QQ是否安装
     *
     * @param context
     * @return
     */
    public static boolean isQQInstalled(Context context) {
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(0);
        // Same scan as isWeChatInstalled, but two package names are accepted and compared ignoring
        // case.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn
                        .equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Values below 10000 are printed as they are; larger ones are divided by 10000 through
     * BigDecimal.valueOf(arg, 4), truncated to one decimal and suffixed "W". Example: 123456
     * becomes 12.3456, then 12.3, then "12.3W", and 10000 gives "1.0W".
     */
    public static String formatCount(long arg) {
        String result = "";
        if (arg < 0) {
            result = String.valueOf(0);
        }

        if (arg < 10000) {
            result = String.valueOf(arg);
        } else {
            result = String.valueOf(BigDecimal.valueOf(arg, 4).setScale(1, BigDecimal.ROUND_DOWN).doubleValue()) + "W";
        }

        return result;
    }

    /**
     * 字符串转为四舍五入的float
     *
     * @param arg
     * @return
     */
    public static float parseRoundedFloat(String arg) {
        float value = 0;
        try {
            // Adds 0.5 and truncates to int, so "4.5" becomes 5 and "4.4" becomes 4, and the
            // BigDecimal step only turns that into 5.0 or 4.0; null or unparseable input reaches
            // the catch and returns 0.
            int data = (int) (Float.parseFloat(arg) + 0.5f);
            value = new BigDecimal(data).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取手机厂商
     *
     * @return
     */
    public static String getPhoneBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
        }
        return brand;
    }

    /**
     * 将字符串中的手机号码提取（针对1开头的11位手机号码）
     *
     * @param str
     * @return
     */
    public static String extractPhoneNumber(String str) {
        // 可以直接使用replaceAll将所有非数字的内容替换为空，然后验证位数是否合法。
        String mobileNumRepl = NON_DIGIT_PATTERN.matcher(str).replaceAll("");// 去掉所有非数字之后的结果

        // If the stripped string is 8613812345678 (13 chars), its last 11 chars, 13812345678, are
        // kept because they start with 1; fewer than 11 chars, or a last 11 not starting with 1,
        // yields an empty string.
        int numLen = mobileNumRepl.length();
        if (numLen < 11) {
            // 如果长度小于11，说明没有11位手机号码，直接返回
            return "";
        }
        //假如长度大于11，只取最后11位
        String validNum = mobileNumRepl.substring(numLen - 11, numLen);
        if (!validNum.startsWith("1")) {
            return "";
        }
        return validNum;
    }

    /**
     * 汉字转换为汉语拼音
     *
     * @param ChineseLanguage 要转换的汉字
     * @return 拼音
     */
    public static String toPinyin(String ChineseLanguage, HanyuPinyinOutputFormat format) {
        StringBuilder stringBuilder = new StringBuilder();
        // The input is trimmed first; a null argument throws.
        char[] cl_chars = ChineseLanguage.trim().toCharArray();
        for (int i = 0; i < cl_chars.length; i++) {
            String String = Character.toString(cl_chars[i]);
            // Each char is tested alone against the CJK range U+4E00 to U+9FA5: a match adds its
            // first pinyin reading under the given format plus a space, and every other char is
            // appended upper-cased in the default locale with no space; if the format combination
            // is rejected, that char is dropped after the stack trace is printed.
            if (String.matches("[\\u4E00-\\u9FA5]+")) {// 如果字符是中文,则将中文转为汉语拼音
                String[] mPinyinArray = null;
                try {
                    mPinyinArray = PinyinHelper.toHanyuPinyinStringArray(cl_chars[i], format);
                    stringBuilder.append(mPinyinArray[0]).append(" ");
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {// 如果字符不是中文,则转为大写
                stringBuilder.append(String.toUpperCase(Locale.getDefault()));
            }
        }

        // The final trim removes the space left after a trailing Chinese char.
        return stringBuilder.toString().trim();
    }
}
