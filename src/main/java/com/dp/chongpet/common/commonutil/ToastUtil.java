/*
 * Reuses one application-context Toast for all messages and ignores a null context and null or
 * empty text.
 */
package com.dp.chongpet.common.commonutil;

import android.content.Context;
import android.widget.Toast;

/**
 * toast的控制类
 */

public class ToastUtil {

    static Toast toast;

    /**
     * toast 屏蔽重复提示,显示文字toast
     *
     * @param context
     * @param text
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        if (text == null) {
            return;
        }
        //空文本不提示
        if (AppUtil.isNullOrEmpty(text)) {
            return;

        }
        // The view's tag holds the last text: a repeated message reshows the same toast unchanged,
        // while new text replaces it and resets the short duration.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.getView().setTag("" + text);
        } else if (!toast.getView().getTag().toString().equals(text)) {
            toast.setText(text);
            toast.getView().setTag("" + text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
