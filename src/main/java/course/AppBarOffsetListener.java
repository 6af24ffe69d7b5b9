package course;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.fenrarex.musicroom.sectioned.clazz.SectionedCourseActivity;

/**
 * While the app bar is fully expanded, the cover image fills the status bar (fullscreen); once it
 * starts to collapse, the system UI flags saved by the activity are restored.
 */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final SectionedCourseActivity activity;
    private final View decorView;

    public AppBarOffsetListener(SectionedCourseActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean expanded = verticalOffset == 0;
        if (expanded && !activity.fullscreen) {
            activity.savedUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(activity.savedUiVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN);
            activity.fullscreen = true;
        } else if (!expanded && activity.fullscreen) {
            decorView.setSystemUiVisibility(activity.savedUiVisibility);
            activity.fullscreen = false;
        }
    }
}
