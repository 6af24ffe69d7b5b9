package app.ui.support;

import com.fenrarex.musicroom.StartActivity;

import tabs.TabAdapter;

// Tab adapter bound to the StartActivity host
public final class ActivityHolder extends TabAdapter {

	/**
	 * Lets listeners such as PageClickListener reach the activity's view pager.
	 */
	public final StartActivity activity;

	public ActivityHolder(StartActivity activity) {
		this.activity = activity;
	}
}
