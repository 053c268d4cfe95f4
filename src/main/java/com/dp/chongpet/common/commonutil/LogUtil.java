package com.dp.chongpet.common.commonutil;

import android.util.Log;

/**
 * 日志打印工具类
 */

public class LogUtil {

	/**
	 * DEBUG is a constant false, so neither method logs until it changes.
	 */
	private static final boolean DEBUG = false;


	public static void logInfo(String tag, String msg) {
		if(DEBUG) {
			Log.i(tag, msg);
		}
	}

	/**
	 * 调试
	 * @param tag 日志类tag标签
	 * @param msg 日志消息
	 */
	public static void logDebug(String tag, String msg) {
		if(DEBUG) {
			Log.d(tag, msg);
		}
	}

}
