// Stand-in for SmartRefreshLayout 1.x (served by no registry here): the refresh layout's state
// type; the code names the type only, so it has no states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
}
