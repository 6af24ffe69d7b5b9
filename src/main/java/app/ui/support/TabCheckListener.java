/*
 * Maps four radio-button ids to pager pages 0 to 3 with smooth scrolling; any other id leaves the
 * page unchanged.
 */
package app.ui.support;

import android.widget.RadioGroup;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartUI2Activity;

// Listener for the radio-group; switches the activity's pager to the matching page
public final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	public final StartUI2Activity activity;

	public TabCheckListener(StartUI2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids are checked in the order home, course, guide, mine, and the first match returns.
		if (R.id.tab_home_button == checkedId) {
			this.activity.viewPager.setCurrentItem(0, true);
			return;
		}
		if (R.id.tab_course_button == checkedId) {
			this.activity.viewPager.setCurrentItem(1, true);
			return;
		}
		if (R.id.tab_guide_button == checkedId) {
			this.activity.viewPager.setCurrentItem(2, true);
			return;
		}
		if (R.id.tab_mine_button == checkedId) {
			this.activity.viewPager.setCurrentItem(3, true);
		}
	}
}
