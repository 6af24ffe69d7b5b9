// Stand-in for Android-PickerView's second-wheel listener of WheelOptions (served by no registry
// here): a new second option shows its third level items from the start.
package wheels;

import android.widget.NumberPicker;

import java.util.List;

import adapters.ArrayWheelAdapter;

public class OnLinkageChangeListener implements NumberPicker.OnValueChangeListener {
    private final WheelPicker picker;

    public OnLinkageChangeListener(WheelPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
        if (picker.thirdItems != null) {
            List second = (List) picker.thirdItems.get(picker.firstWheel.getCurrentItem());
            picker.thirdWheel.setAdapter(new ArrayWheelAdapter((List) second.get(newValue)));
            picker.thirdWheel.setCurrentItem(0);
        }
    }
}
