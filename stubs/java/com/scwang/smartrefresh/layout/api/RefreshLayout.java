// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the 1.x name of the
// served kernel's RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
