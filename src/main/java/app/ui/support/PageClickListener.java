package app.ui.support;

import android.view.View;

// Click listener for a page tab; switches the activity's pager to the given page index
public final class PageClickListener implements View.OnClickListener {

	public final ActivityHolder host;
	public final int position;

	public PageClickListener(ActivityHolder holder, int position) {
		this.host = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The position is fixed when the listener is built, so each tab needs its own instance.
		host.activity.viewPager.setCurrentItem(this.position);
	}
}
