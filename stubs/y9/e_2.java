// Stand-in for SmartRefreshLayout 1.x (served by no registry here): the minified name the code
// uses for its multi-purpose listener, with empty defaults. SmartRefreshLayout tells it of
// refreshes; the SwipeRefreshLayout under the stand-in has no load-more or header moves to report.
package y9;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import u9.f_2;
import u9.i_2;

public class e_2 implements OnRefreshListener {

    @Override
    public void onRefresh(i_2 refreshLayout) {
    }

    public void onLoadMore(i_2 refreshLayout) {
    }

    public void onHeaderMoving(f_2 header, boolean isDragging, float percent, int offset, int headerHeight,
                               int maxDragHeight) {
    }
}
