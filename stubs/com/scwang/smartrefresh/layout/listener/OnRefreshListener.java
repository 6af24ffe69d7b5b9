// Stand-in for SmartRefreshLayout 1.x (served by no registry here): told when the user pulls the
// layout down to refresh, or the code starts a refresh.
package com.scwang.smartrefresh.layout.listener;

import u9.i_2;

public interface OnRefreshListener {

    void onRefresh(i_2 refreshLayout);
}
