package listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's time-select listener (served by no registry here), under the
 * name the code imports: called with the picked date when the user confirms.
 */
public interface LoadMoreListener {

    void onTimeSelect(Date date, View view);
}
