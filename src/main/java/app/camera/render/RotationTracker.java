/*
 * Turns the display's rotation into degrees and hands it to a subclass whenever an orientation
 * sensor event finds the rotation changed since the last one seen. The listener is only created
 * here, not enabled, and display must be set for any callback to happen.
 */
package app.camera.render;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

public abstract class RotationTracker {
	public static final SparseIntArray ROTATION_DEGREES = new SparseIntArray();

	static {
		ROTATION_DEGREES.put(Surface.ROTATION_0, 0);
		ROTATION_DEGREES.put(Surface.ROTATION_90, 90);
		ROTATION_DEGREES.put(Surface.ROTATION_180, 180);
		ROTATION_DEGREES.put(Surface.ROTATION_270, 270);
	}

	public final OrientationEventListener orientationListener;
	public Display display;
	public int rotation;

	public RotationTracker(Context context) {
		this.rotation = 0;
		this.orientationListener = new OrientationEventListener(context) {
			public int lastRotation = -1;

			@Override
			public void onOrientationChanged(int orientation) {
				int r;
				// Orientation -1 means "unknown" per the Android orientation contract.
				if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
					RotationTracker current = RotationTracker.this;
					Display display = current.display;
					// Reports only changes: lastRotation starts at -1, so the first known rotation
					// always fires; ROTATION_90, for example, becomes 90, is stored in rotation,
					// then passed to the callback.
					if (display != null && this.lastRotation != (r = display.getRotation()) ) {
						this.lastRotation = r;
						int degrees = ROTATION_DEGREES.get(r);
						RotationTracker.this.rotation = degrees;
						onDisplayOrientationChanged(degrees);
					}
				}
			}
		};
	}

	public abstract void onDisplayOrientationChanged(int displayOrientation);
}
