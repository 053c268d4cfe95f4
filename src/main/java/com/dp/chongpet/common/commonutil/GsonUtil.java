/*
 * Lazily creates one Gson on the first getGson call and returns that same instance afterwards.
 */
package com.dp.chongpet.common.commonutil;

/**
 * gson工具
 */

public class GsonUtil {

    private static com.google.gson.Gson gson;

    public static com.google.gson.Gson getGson() {
        if (gson == null) {
            gson = new com.google.gson.Gson();
        }
        return gson;
    }
}
