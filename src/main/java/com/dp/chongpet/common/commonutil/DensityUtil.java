package com.dp.chongpet.common.commonutil;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
