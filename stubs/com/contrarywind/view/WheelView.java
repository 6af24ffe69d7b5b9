// Stand-in for com.contrarywind.view.WheelView (served by no registry here): a wheel of items,
// handed on to the platform's NumberPicker (setAdapter shows the adapter's items, the current
// item is the picker's value). setIsOptions is kept as set.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import adapters.ArrayWheelAdapter;

public class WheelView extends NumberPicker {

    /** How the divider lines are drawn; only FILL is used (NumberPicker draws its own). */
    public enum DividerType {
        FILL
    }

    private boolean isOptions;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i);
        }
        // NumberPicker checks the labels against the range: clear them before the range changes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setIsOptions(boolean options) {
        isOptions = options;
    }
}
