// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshLayout (callback parameter type).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
