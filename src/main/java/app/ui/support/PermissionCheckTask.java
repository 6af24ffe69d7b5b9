package app.ui.support;

import org.greenrobot.eventbus.EventBus;

// Runnable that posts the location+storage permission event
public final class PermissionCheckTask implements Runnable {

	/**
	 * The task holds no state, so one shared instance serves every post.
	 */
	public static final PermissionCheckTask INSTANCE = new PermissionCheckTask();

	@Override
	public void run() {
		EventBus.getDefault().post("hasLocationAndStoragePermissions");
	}
}
