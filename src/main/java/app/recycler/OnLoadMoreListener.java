package app.recycler;

/**
 * Fired once per load cycle; isLoadingMore blocks repeats until adapter data changes.
 */
public interface OnLoadMoreListener {

    /**
     * 列表滑到底部的事件
     *
     * @param itemsCount        设置的Adapter的总条数
     * @param numberBeforeMoreIsCalled  离底部多少个数时开始加载
     * @param maxLastVisiblePosition    当前屏幕上可视的最后一个item的position
     */
    void onLoadMore(int itemsCount, int numberBeforeMoreIsCalled, int maxLastVisiblePosition);
}
