// Stand-in for com.github.florent37.datetimepicker.SingleDateAndTimePicker (served by no registry
// here): three wheels, the day (today and the next 365), the hour and the minute, on the
// platform's NumberPicker. Each change tells the listeners the picked date and its text
// (yyyy-MM-dd HH:mm).
package com.github.florent37.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    private static final int DAYS = 366;

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final Calendar firstDay = Calendar.getInstance();
    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        String[] days = new String[DAYS];
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            days[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar now = Calendar.getInstance();
        dayWheel = addWheel(context, 0, DAYS - 1, 0, days, 2f);
        hourWheel = addWheel(context, 0, 23, now.get(Calendar.HOUR_OF_DAY), null, 1f);
        minuteWheel = addWheel(context, 0, 59, now.get(Calendar.MINUTE), null, 1f);
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    private Date getDate() {
        Calendar picked = (Calendar) firstDay.clone();
        picked.add(Calendar.DAY_OF_MONTH, dayWheel.getValue());
        picked.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        picked.set(Calendar.MINUTE, minuteWheel.getValue());
        return picked.getTime();
    }

    private NumberPicker addWheel(Context context, int min, int max, int value, String[] labels, float weight) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        if (labels == null) {
            wheel.setFormatter(v -> String.format(Locale.ROOT, "%02d", v));
        }
        wheel.setOnValueChangedListener((picker, oldValue, newValue) -> dateChanged());
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    private void dateChanged() {
        Date date = getDate();
        String displayed = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed, date);
        }
    }
}
