/*
 * Formats epoch timestamps given as decimal strings into date text, using a new SimpleDateFormat
 * per call and the device's default time zone, and formats today's date in Chinese style.
 */
package com.dp.chongpet.common.commonutil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关工具类
 */

public class DateUtil {
    /**
     * 日期格式化 到分钟
     *
     * @param time
     * @return
     */
    public static String formatDateMinute(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // time must be epoch milliseconds; a non-numeric string throws NumberFormatException.
        long lcc_time = Long.valueOf(time);
        String re_strTime = formatter.format(new Date(lcc_time));
        return re_strTime;
    }

    /**
     * 日期格式化 到秒
     *
     * @param time
     * @return
     */
    public static String formatDateSecond(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(time);
        String re_strTime = formatter.format(new Date(lcc_time));
        return re_strTime;
    }

    /**
     * 日期格式化 到日
     *
     * @param time
     * @return
     */
    public static String formatDate(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long t = 0;
        // A 10-character string is taken as seconds and scaled to milliseconds, so "1500000000"
        // becomes 1500000000000; any other length is read as milliseconds.
        if (time.length() == 10) {
            t = Long.parseLong(time) * 1000;
        } else {
            t = Long.valueOf(time);
        }
        String re_strTime = formatter.format(new Date(t));
        return re_strTime;
    }

    /**
     * 获取当前中文格式年月日
     *
     * @return
     */
    public static String getCurrentChineseDate() {
        String date = "";
        try {
            // The empty default is returned only if formatting throws.
            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月dd日");
            date =   dateFormat.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {

        }
        return date;

    }
}
