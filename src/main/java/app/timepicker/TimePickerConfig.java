/*
 * Mutable settings for a wheel-based date and time picker: date range, which of six fields are
 * enabled, colors, text size, label offsets, divider style and wheel layout. Callers set the
 * public fields directly, and the constructor fills in a FILL divider, nine visible items and
 * lunar mode off.
 */
package app.timepicker;

import android.content.Context;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import listener.LoadMoreListener;

import java.util.Calendar;

public final class TimePickerConfig {

    public Calendar startDate, selectedDate, endDate;

    /**
     * Six flags; by default only the first three are enabled.
     */
    public boolean[] enabledFields = new boolean[]{true, true, true, false, false, false};
    public Context context; // 上下文

    // options
    public int startYear, endYear, textColorConfirm, textColorCancel, textColor, dateSplitColor;
    public int textSize = 18;
    /**
     * Horizontal offsets of the year, month, day and hour labels.
     */
    public int year, month, day, hour;
    public int dividerColor = 0xFFd5d5d5;
    public WheelView.DividerType dividerType;
    public float lineSpacing = 1.6F;
    public boolean isCenterLabel = false;
    public boolean isCyclic;
    public LoadMoreListener formatter;
    public ViewGroup decorView;
    public int itemsVisible;
    public boolean isLunarMode;

    public TimePickerConfig() {
        dividerType = WheelView.DividerType.FILL;
        itemsVisible = 9;
        isLunarMode = false;
    }
}
