/*
 * Event id strings used as analytics keys; each value equals its constant name except
 * LOOK_ARTICLE, whose value is spelled LOOK_ARITICLE, so reports carry that spelling.
 */
package com.dp.chongpet.common.umeng;

public class EventNames {

    public static final String CLICK_SHARE = "CLICK_SHARE";

    public static final String CLICK_PUBLISH = "CLICK_PUBLISH";

    /**
     * 宠医圈-投保按钮点击
     */
    public static final String CLICK_INSURANCE = "CLICK_INSURANCE";

    /**
     * 宠医圈-就医按钮点击
     */
    public static final String CLICK_MEDICAL = "CLICK_MEDICAL";

    /**
     * 详情-宠宠保险图标点击（文章页+课堂页）
     */
    public static final String CLICK_INSURANCE_TYPE1 = "CLICK_INSURANCE_TYPE1";
    /**
     *查看文章列表
     */
    public static final String LOOK_ARTICLE= "LOOK_ARITICLE";

    /**
     * 查看保险列表
     */
    public static final String LOOK_INSURANCE= "LOOK_INSURANCE";

}
