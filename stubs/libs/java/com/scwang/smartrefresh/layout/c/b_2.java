// Stand-in for SmartRefreshLayout 1.x obfuscated OnLoadMoreListener (callers override one of the two forms).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b_2 {
    default void a(h refreshLayout) {
    }

    default void a(RefreshLayout refreshLayout) {
    }
}
