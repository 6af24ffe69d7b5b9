package pickerview;

import android.app.Dialog;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.timepicker.TimePickerConfig;

/**
 * Stand-in for Android-PickerView's time picker (served by no registry here): a dialog with the
 * platform's DatePicker within the configured start and end dates; confirming hands the picked
 * date to the configured listener.
 */
public class TimePickerDialog extends ClockRunnable {

    public TimePickerDialog(TimePickerConfig config) {
        pickerConfig = config;
        inAnim = new AlphaAnimation(0f, 1f);
        final DatePicker datePicker = new DatePicker(config.context);
        if (config.startDate != null) {
            datePicker.setMinDate(config.startDate.getTimeInMillis());
        }
        if (config.endDate != null) {
            datePicker.setMaxDate(config.endDate.getTimeInMillis());
        }
        Button confirm = new Button(config.context);
        confirm.setText("确定");
        contentContainer = new LinearLayout(config.context);
        ((LinearLayout) contentContainer).setOrientation(LinearLayout.VERTICAL);
        contentContainer.addView(datePicker);
        contentContainer.addView(confirm);
        rootView = new FrameLayout(config.context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(config.context);
        dialog.setContentView(rootView);
        confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            // Only the year, month and day come from the platform DatePicker, so hours, minutes
            // and seconds keep the current time, unlike the library, whose wheels set them too.
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (config.formatter != null) {
                config.formatter.onTimeSelect(picked.getTime(), v);
            }
            dialog.dismiss();
        });
    }
}
