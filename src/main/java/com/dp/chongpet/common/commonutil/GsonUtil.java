package com.dp.chongpet.common.commonutil;

/**
 * gson工具
 */

public class GsonUtil {

    private static com.google.gson.e gson;

    public static com.google.gson.e getGson() {
        // Built on the first call and reused by every later caller.
        if (gson == null) {
            gson = new com.google.gson.e();
        }
        return gson;
    }
}
