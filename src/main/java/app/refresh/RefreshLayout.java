package app.refresh;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import listener.RefreshListener;

/**
 * 下拉刷新/上拉加载组件
 */
public interface RefreshLayout {

    /**
     * 设置刷新事件监听器
     *
     * @param listener 刷新监听器
     * @return RefreshLayout
     */
    RefreshLayout setOnRefreshListener(RefreshListener listener);

    /**
     * 完成刷新
     * @return RefreshLayout
     */
    RefreshLayout finishRefresh();

    /**
     * 恢复没有更多数据的原始状态
     * @return RefreshLayout
     */
    RefreshLayout resetNoMoreData();

    /**
     * 自动刷新
     * @return RefreshLayout
     */
    RefreshLayout autoRefresh();

    /**
     * 获取布局
     */
    ViewGroup getLayout();

    /**
     * 获取正在使用的刷新底布局
     *
     * @return Footer
     */
    RefreshFooter getRefreshFooter();

    /**
     * 获取当前状态
     *
     * @return 状态
     */
    RefreshState getState();
}
