/*
 * Adapts the segment control's item clicks and the refresh layout's pull-to-refresh callbacks into
 * calls on static forwarders of StudentFragmentHome, passing the held fragment along with each
 * event's arguments, so one object serves as both listeners.
 */
package com.fenrarex.musicroom.ui2.fragment.student.home;

import com.fenrarex.musicroom.view.segment.SegmentItem;
import com.fenrarex.musicroom.view.segment.SegmentView;

import app.refresh.RefreshLayout;

import listener.OnRefreshListener;

public final class HomeSegmentRefreshListener implements SegmentView.OnSegmentItemClickListener,
        OnRefreshListener {
    public final StudentFragmentHome home;

    public HomeSegmentRefreshListener(StudentFragmentHome home) {
        this.home = home;
    }

    @Override
    public final void onItemClick(SegmentItem item, int position) {
        StudentFragmentHome.forwardChildSelected(home, item, position);
    }

    @Override
    public final void onRefresh(RefreshLayout view) {
        StudentFragmentHome.forwardRefresh(home, view);
    }
}
