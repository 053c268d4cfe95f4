// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize.bean): the share platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("qq", "QQ"),
    QZONE("qzone", "QQ空间"),
    WEIXIN("wechat", "微信"),
    WEIXIN_CIRCLE("wxcircle", "微信朋友圈"),
    WEIXIN_FAVORITE("wxfavorite", "微信收藏"),
    SINA("sina", "新浪微博");

    private final String keyword;
    private final String showWord;

    SHARE_MEDIA(String keyword, String showWord) {
        this.keyword = keyword;
        this.showWord = showWord;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mKeyword = keyword;
        platform.mShowWord = showWord;
        platform.mPlatform = this;
        return platform;
    }
}
