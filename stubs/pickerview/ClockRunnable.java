package pickerview;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.timepicker.TimePickerConfig;

/**
 * Stand-in for Android-PickerView's picker base (served by no registry here), under the name the
 * code uses: the picker's views, its dialog and whether it shows.
 */
public class ClockRunnable {

    public TimePickerConfig pickerConfig;
    public Dialog dialog;
    public ViewGroup rootView;
    public ViewGroup contentContainer;
    public Animation inAnim;
    public boolean showing;

    public boolean isShowing() {
        return showing || (dialog != null && dialog.isShowing());
    }
}
