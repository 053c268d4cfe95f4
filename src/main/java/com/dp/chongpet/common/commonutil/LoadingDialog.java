/*
 * Shows at most one loading dialog at a time through the static dialog field: showLoadingDialog
 * first dismisses any earlier dialog, and dismissLoadingDialog always clears the reference so a
 * later show starts fresh.
 */
package com.dp.chongpet.common.commonutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.dp.chongpet.R;

/**
 * 加载提示对话框
 */

public class LoadingDialog {
	public static TextView messageView;
	public static AlertDialog dialog;

	/**
	 * 显示加载提示框
	 * @param context
	 * @param message
	 */
	public static void showLoadingDialog(final Context context, String message) {
		if (context == null) {
			return;
		}
		dismissLoadingDialog();
		try {
			dialog = new AlertDialog.Builder(context, R.style.alert_dialog).create();
			Window window = dialog.getWindow();
			// show() comes before setContentView so the custom loading layout replaces the content
			// the AlertDialog installs when first shown.
			dialog.show();
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.loading_dialog);

			messageView = (TextView) dialog.findViewById(R.id.message);
			// A null or empty message leaves the text blank rather than keeping the layout's
			// default.
			if (!AppUtil.isNullOrEmpty(message)) {
				messageView.setText(message);
			} else {
				messageView.setText("");
			}
			// 不可通过点击外部取消
			dialog.setCancelable(false);
			// 按键时关闭对话框
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Any key event, Back included, dismisses the dialog; returning false leaves
					// the event unconsumed.
					if (LoadingDialog.dialog != null && LoadingDialog.dialog.isShowing()) {
						LoadingDialog.dialog.dismiss();
					}
					return false;
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 对话框是否已经显示
	 * @return boolean
	 */
	public static boolean isLoadingShowing() {
		if(dialog == null) {
			return false;
		} else {
			return dialog.isShowing();
		}
		
	}

	/**
	 * 取消加载提示框
	 */
	public static void dismissLoadingDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			} else {
				dialog = null;
			}
		} catch(Exception e) {
			
		}
	}
}
