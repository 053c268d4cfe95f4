// Stand-in for youth Banner's OnBannerListener (com.youth.banner.listener, obfuscated a.b): a tap on a banner image.
package com.youth.banner.a;

public interface b {
    void a(int position);
}
