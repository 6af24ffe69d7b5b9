package app.ui.support;

import android.graphics.drawable.ColorDrawable;

import com.fenrarex.musicroom.StartActivity;

// A ColorDrawable whose intrinsic width is computed from 15.0 for the activity
public final class DpWidthDrawable extends ColorDrawable {

	public final StartActivity activity;

	public DpWidthDrawable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getIntrinsicWidth() {
		// Computed again on every call, as 15 dp converted to pixels for the activity.
		return util.Base64Codec.dpToPx(this.activity, 15.0d);
	}
}
