// Stand-in for Umeng share's UMShareConfig (com.umeng.socialize): share options.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
