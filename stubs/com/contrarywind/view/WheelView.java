package com.contrarywind.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Android-PickerView's WheelView (served by no registry here): only its divider types,
 * which TimePickerConfig names; the time picker stand-in shows the platform's DatePicker.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    public WheelView(Context context) {
        super(context);
    }
}
