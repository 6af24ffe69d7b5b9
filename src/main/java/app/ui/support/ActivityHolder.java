/*
 * Supplies the tab strip with one clickable title per entry in StartActivity.fragmentTypes, so the
 * count and the titles both follow that list.
 */
package app.ui.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;

import tabs.TabAdapter;

// Tab adapter bound to the StartActivity host
public final class ActivityHolder extends TabAdapter {

	public final StartActivity activity;

	public ActivityHolder(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return StartActivity.fragmentTypes.size();
	}

	// One title per home page, named as StartActivity.fragmentTypes lists them; a tap opens its page.
	@Override
	public View getTitleView(Context context, int index) {
		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(StartActivity.fragmentTypes.get(index));
		// Selected titles use colorPrimary, all others a fixed grey.
		titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{ContextCompat.getColor(context, R.color.colorPrimary), 0xff666666}));
		// The listener keeps this holder and the index so it can move the activity's pager to that
		// page.
		titleView.setOnClickListener(new PageClickListener(this, index));
		return titleView;
	}
}
