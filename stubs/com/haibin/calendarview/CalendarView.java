// Stand-in for com.haibin.calendarview.CalendarView (served by no registry here): the month is
// shown by the platform's android.widget.CalendarView; today's date comes from java.util.Calendar
// (month 1-12). The marked days (setSchemeDate) are kept, not drawn: the platform view cannot
// mark days.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private final Map<String, SmallCalendar> schemeDates = new HashMap<>();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new android.widget.CalendarView(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public void setSchemeDate(Map<String, SmallCalendar> dates) {
        schemeDates.clear();
        if (dates != null) {
            schemeDates.putAll(dates);
        }
    }
}
