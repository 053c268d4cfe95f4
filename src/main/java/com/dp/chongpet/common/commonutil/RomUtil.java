package com.dp.chongpet.common.commonutil;

import android.os.Build;

/**
 * 手机系统类型：1 小米，2 魅族，3 其他
 */
public class RomUtil {

    public static int getRomType() {
        String brand = AppUtils.getPhoneBrand().toLowerCase();
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return 1;
        }
        if (brand.contains("meizu")) {
            return 2;
        }
        return 3;
    }

    /**
     * 系统自带的浅色状态栏（6.0 及以上）
     */
    public static boolean isDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
