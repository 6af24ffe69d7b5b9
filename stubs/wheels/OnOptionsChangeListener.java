// Stand-in for Android-PickerView's first-wheel listener of WheelOptions (served by no registry
// here): a new first option shows its second and third level items from the start.
package wheels;

import android.widget.NumberPicker;

import java.util.List;

import adapters.ArrayWheelAdapter;

public class OnOptionsChangeListener implements NumberPicker.OnValueChangeListener {
    private final WheelPicker picker;

    public OnOptionsChangeListener(WheelPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
        if (picker.secondItems != null) {
            picker.secondWheel.setAdapter(new ArrayWheelAdapter((List) picker.secondItems.get(newValue)));
            picker.secondWheel.setCurrentItem(0);
        }
        if (picker.thirdItems != null) {
            picker.thirdWheel.setAdapter(new ArrayWheelAdapter((List) ((List) picker.thirdItems.get(newValue)).get(0)));
            picker.thirdWheel.setCurrentItem(0);
        }
    }
}
