// Stand-in for SuperRecyclerView (served by no registry here): a FrameLayout holding an androidx
// RecyclerView inside a SwipeRefreshLayout, with a progress view, a load-more progress view and
// an empty view. Load-more and the empty view are worked by the project's app.recycler classes
// (ScrollListenerAdapter, EmptyStateObserver), which read the public fields. The code gives the
// load-more listener and threshold several names (minified: u, v, a, a_5); they are copied to
// onLoadMoreListener and loadMoreThreshold before each scroll is handled.
package com.spongedify.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recycler.EmptyStateObserver;
import app.recycler.OnLoadMoreListener;
import app.recycler.ScrollListenerAdapter;

public class SuperRecyclerView extends FrameLayout {

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    public final RecyclerView recyclerView;
    /** The code's minified name for recyclerView. */
    public final RecyclerView b;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final View progressView;
    public final View moreProgressView;
    public final View emptyView;
    public int emptyId;
    public boolean isLoadingMore;
    public RecyclerView.OnScrollListener onScrollListener;
    public RecyclerView.OnScrollListener scrollStateListener;
    public LAYOUT_MANAGER_TYPE layoutManagerType;
    public int[] lastScrollPositions;
    public OnLoadMoreListener onLoadMoreListener;
    public int loadMoreThreshold = 10;
    // The other names of the load-more listener and threshold.
    public OnLoadMoreListener onMoreListener;
    public OnLoadMoreListener u;
    public OnLoadMoreListener v;
    public int itemLeftToLoadMore;
    public int itemsLeftToLoadMore;
    public int a;
    public int a_5;
    private OnLoadMoreListener copiedListener;
    private int copiedThreshold = loadMoreThreshold;
    private final EmptyStateObserver emptyStateObserver = new EmptyStateObserver(this);

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        b = recyclerView;
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = new View(context);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moreProgressView = new ProgressBar(context);
        moreProgressView.setVisibility(View.GONE);
        addView(moreProgressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                copyLoadMoreNames();
            }
        });
        recyclerView.addOnScrollListener(new ScrollListenerAdapter(this));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeRefreshLayout;
    }

    public View getMoreProgressView() {
        return moreProgressView;
    }

    /** Shows the list of adapter; its data changes hide the progress views and show the empty view. */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyStateObserver);
        }
        recyclerView.setAdapter(adapter);
        progressView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyStateObserver);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /** Same as addItemDecoration. */
    public void a(RecyclerView.ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        recyclerView.setOnTouchListener(listener);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setupMoreListener(OnMoreListener listener, int max) {
        onLoadMoreListener = listener::onMoreAsked;
        loadMoreThreshold = max;
    }

    public void removeMoreListener() {
        onLoadMoreListener = null;
        copiedListener = null;
    }

    public void hideMoreProgress() {
        moreProgressView.setVisibility(View.GONE);
    }

    /** Same as hideMoreProgress. */
    public void a() {
        hideMoreProgress();
    }

    /** Same as hideMoreProgress. */
    public void b() {
        hideMoreProgress();
    }

    /** Hides the progress views and stops refreshing. */
    public void finishLoading() {
        progressView.setVisibility(View.GONE);
        moreProgressView.setVisibility(View.GONE);
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    // A listener or threshold set under another name replaces the one last copied, unless the
    // code has since set onLoadMoreListener or loadMoreThreshold itself.
    private void copyLoadMoreNames() {
        OnLoadMoreListener named = onMoreListener != null ? onMoreListener : u != null ? u : v;
        if (onLoadMoreListener == copiedListener) {
            onLoadMoreListener = named;
            copiedListener = named;
        }
        int threshold = Math.max(Math.max(itemLeftToLoadMore, itemsLeftToLoadMore), Math.max(a, a_5));
        if (threshold > 0 && loadMoreThreshold == copiedThreshold) {
            loadMoreThreshold = threshold;
            copiedThreshold = threshold;
        }
    }
}
