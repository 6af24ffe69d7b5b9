package app.refresh;

/**
 * 刷新底部视图接口
 */
public interface RefreshFooter extends RefreshComponent {
    /**
     * 设置没有更多数据
     */
    boolean setNoMoreData(boolean noMoreData);
}
