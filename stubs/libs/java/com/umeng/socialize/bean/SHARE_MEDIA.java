// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the share platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("qq", "QQ", "com.tencent.mobileqq"),
    QZONE("qzone", "QQ空间", "com.tencent.mobileqq"),
    WEIXIN("wechat", "微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("wxcircle", "微信朋友圈", "com.tencent.mm"),
    WEIXIN_FAVORITE("wxfavorite", "微信收藏", "com.tencent.mm"),
    SINA("sina", "新浪微博", "com.sina.weibo");

    private final String keyword;
    private final String showWord;
    /** The client app that a share to this platform goes through. */
    public final String clientPackage;

    SHARE_MEDIA(String keyword, String showWord, String clientPackage) {
        this.keyword = keyword;
        this.showWord = showWord;
        this.clientPackage = clientPackage;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mKeyword = keyword;
        platform.mShowWord = showWord;
        platform.mPlatform = this;
        return platform;
    }
}
