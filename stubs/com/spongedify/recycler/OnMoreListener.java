// Stand-in for SuperRecyclerView (served by no registry here): told when the list nears its end
// and more items should be loaded.
package com.spongedify.recycler;

public interface OnMoreListener {

    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
