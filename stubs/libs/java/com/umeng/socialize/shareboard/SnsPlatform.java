// Stand-in for Umeng share's SnsPlatform (com.umeng.socialize.shareboard): one entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public SHARE_MEDIA mPlatform;
}
