// Stand-in for SmartRefreshLayout 1.x obfuscated api.RefreshLayout: F() = finishLoadMore, G() = finishRefresh.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface h extends RefreshLayout {
    h F();

    h G();
}
