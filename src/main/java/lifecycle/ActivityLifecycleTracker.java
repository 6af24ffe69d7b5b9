/*
 * Adds each activity to MusicApp.activities when it is created and removes it when it is
 * destroyed; the other callbacks do nothing. It acts only after being registered with the
 * Application, and so tracks only activities created after that.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenrarex.musicroom.MusicApp;

/**
 * Keeps MusicApp.activities to the activities that are alive, so finishAllAndExit can close them.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MusicApp.activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing on destroy keeps finished activities out of the list; a recreated activity,
        // e.g. after rotation, is a new object that is removed and added separately.
        MusicApp.activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
