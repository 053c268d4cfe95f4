package com.dp.chongpet.common.commonutil;

/**
 * 常量
 */
public class Constants {
    /**
     * 无评分时的分值
     */
    public static final float emptyRating = 0f;
}
