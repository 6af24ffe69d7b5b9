/*
 * Click handler that sends a view tap to the video play activity's back handling.
 */
package app.ui.support;

import android.view.View;

import com.fenrarex.musicroom.VideoPlayActivity;

public final class BackClickListener implements View.OnClickListener {

	public final VideoPlayActivity activity;

	public BackClickListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onBackPressed();
	}
}
