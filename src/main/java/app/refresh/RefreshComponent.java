/*
 * Contract for a header or footer component of the refresh layout. It exposes its view, spinner
 * style and colors. It receives initialization, pulling, releasing, animation-start and
 * horizontal-drag callbacks with heights and offsets. onFinish returns an int once a refresh or
 * load ends.
 */
package app.refresh;

import android.view.View;

import listener.ComponentListener;

import style.SpinnerStyle;

/**
 * 刷新组件接口
 */
public interface RefreshComponent extends ComponentListener {

    /**
     * 获取当前 RefreshComponent 真实视图
     *
     * @return 自定义视图
     */
    View getView();

    /**
     * 获取 Spinner 样式
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onPulling(float percent, int offset, int height);

    void onReleasing(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(boolean isDragging, float percent, int offsetX, int offsetMax, int offsetMin);

    /**
     * 结束刷新(加载)动画
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
