// Stand-in for SmartRefreshLayout 1.x obfuscated OnRefreshListener (callers override one of the two forms).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface d {
    default void a_(h refreshLayout) {
    }

    default void a_(RefreshLayout refreshLayout) {
    }
}
