/*
 * Keeps a SuperRecyclerView's loading and empty-state views in step with its adapter. Each
 * data-change callback calls updateEmptyView. That method ends every loading indicator and shows
 * or hides the empty view by item count.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.spongedify.recycler.SuperRecyclerView;

public final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {

    public final SuperRecyclerView superRecyclerView;

    public EmptyStateObserver(SuperRecyclerView superRecyclerView) {
        this.superRecyclerView = superRecyclerView;
    }

    public final void updateEmptyView() {
        superRecyclerView.progressView.setVisibility(View.GONE);
        superRecyclerView.moreProgressView.setVisibility(View.GONE);
        // Clearing this flag lets ScrollListenerAdapter fire onLoadMore again on a later scroll.
        superRecyclerView.isLoadingMore = false;
        superRecyclerView.swipeRefreshLayout.setRefreshing(false);
        // An emptyId of 0 means no empty view is in use, so its visibility is left untouched.
        // Otherwise it shows only at zero items: 0 items gives VISIBLE, 3 items gives GONE.
        if (superRecyclerView.recyclerView.getAdapter().getItemCount() == 0 && superRecyclerView.emptyId != 0) {
            superRecyclerView.emptyView.setVisibility(View.VISIBLE);
        } else if (superRecyclerView.emptyId != 0) {
            superRecyclerView.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Each override lets the base class run first, then re-evaluates, so any change, insert, move
     * or removal updates the views.
     */
    @Override
    public final void onChanged() {
        super.onChanged();
        updateEmptyView();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        updateEmptyView();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        updateEmptyView();
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        updateEmptyView();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        updateEmptyView();
    }
}
