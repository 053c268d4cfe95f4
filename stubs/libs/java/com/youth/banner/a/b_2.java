// Stand-in for youth Banner's OnBannerClickListener (com.youth.banner.listener, obfuscated a.b_2): a tap on a banner image.
package com.youth.banner.a;

public interface b_2 {
    void a(int position);
}
