/*
 * Watches scrolling of a SuperRecyclerView's inner RecyclerView to decide when to request more
 * items, and forwards scroll events to that view's own listeners. On each scroll it finds the last
 * visible position for the layout type and compares the items left with loadMoreThreshold. Unless
 * a load is already running, it then sets isLoadingMore, shows moreProgressView and calls
 * onLoadMoreListener. EmptyStateObserver clears that shared isLoadingMore flag when the adapter's
 * data changes.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.spongedify.recycler.SuperRecyclerView;

public final class ScrollListenerAdapter extends RecyclerView.OnScrollListener {

    public final SuperRecyclerView superRecyclerView;

    public ScrollListenerAdapter(SuperRecyclerView superRecyclerView) {
        this.superRecyclerView = superRecyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Scroll-state changes go to both optional listeners, each skipped when null.
        if (superRecyclerView.onScrollListener != null) {
            superRecyclerView.onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
        if (superRecyclerView.scrollStateListener != null) {
            superRecyclerView.scrollStateListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        final RecyclerView.LayoutManager layoutManager = superRecyclerView.recyclerView.getLayoutManager();

        // The layout type is detected once and cached on the SuperRecyclerView. Grid is tested
        // before Linear because GridLayoutManager is a subclass of LinearLayoutManager.
        if (superRecyclerView.layoutManagerType == null) {
            if (layoutManager instanceof GridLayoutManager) {
                superRecyclerView.layoutManagerType = SuperRecyclerView.LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                superRecyclerView.layoutManagerType = SuperRecyclerView.LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                superRecyclerView.layoutManagerType = SuperRecyclerView.LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        //find the position of the last visible item
        int maxLastVisiblePosition = -1;
        switch (superRecyclerView.layoutManagerType) {
            case LINEAR:
                maxLastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                maxLastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is sized from the span count on first use and reused on later scrolls.
                if(superRecyclerView.lastScrollPositions == null) {
                    superRecyclerView.lastScrollPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(superRecyclerView.lastScrollPositions);
                // Starting at MIN_VALUE makes the loop take the largest position over all spans;
                // for example, span ends of 7 and 9 give 9.
                maxLastVisiblePosition = Integer.MIN_VALUE;
                for (int position : superRecyclerView.lastScrollPositions) {
                    if (position > maxLastVisiblePosition) {
                        maxLastVisiblePosition = position;
                    }
                }
                break;
        }

        final int totalVisibleItems = layoutManager.getChildCount();
        final int totalItemCount = layoutManager.getItemCount();
        // Example: 20 items with last visible position 17 leave 3; with a loadMoreThreshold of 5,
        // needLoadMore is true.
        final int totalItemsLeft = totalItemCount - maxLastVisiblePosition;

        //check whether the items left are within the load-more threshold

        final boolean shouldTriggerLoadMoreForFilledScreen =
                totalItemsLeft == 0 && totalItemCount > totalVisibleItems;

        final boolean needLoadMore = totalItemsLeft <= superRecyclerView.loadMoreThreshold;
        final boolean needLoadMoreCondition = needLoadMore || shouldTriggerLoadMoreForFilledScreen;
        // isLoadingMore blocks repeated calls while a load runs. It is set even when no listener
        // is registered, so later scrolls trigger nothing until the flag is cleared.
        if (needLoadMoreCondition && !superRecyclerView.isLoadingMore) {
            superRecyclerView.isLoadingMore = true;
            if (superRecyclerView.onLoadMoreListener != null) {
                superRecyclerView.moreProgressView.setVisibility(View.VISIBLE);
                superRecyclerView.onLoadMoreListener.onLoadMore(superRecyclerView.recyclerView.getAdapter().getItemCount(), superRecyclerView.loadMoreThreshold, maxLastVisiblePosition);
            }
        }
        // Scrolled events are forwarded after the load-more check.
        if (superRecyclerView.onScrollListener != null) {
            superRecyclerView.onScrollListener.onScrolled(view, dx, dy);
        }

        if (superRecyclerView.scrollStateListener != null) {
        }
    }
}
