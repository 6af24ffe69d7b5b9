// Stand-in for Android-PickerView's options picker (OptionsPickerView, served by no registry here),
// under the minified name the code uses: built from its Builder (context, selection listener, the
// wheels' cyclic flags), it holds the three option wheels (wheelPicker).
package options;

import android.content.Context;
import android.view.View;

import wheels.WheelPicker;

public class OptionsPicker<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        public final Context context;
        public final OnOptionsSelectListener listener;
        public boolean cyclic1;
        public boolean cyclic2;
        public boolean cyclic3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }
    }

    public final Builder builder;
    public WheelPicker wheelPicker;

    public OptionsPicker(Builder builder) {
        this.builder = builder;
        wheelPicker = new WheelPicker(builder.context);
        wheelPicker.firstWheel.setWrapSelectorWheel(builder.cyclic1);
        wheelPicker.secondWheel.setWrapSelectorWheel(builder.cyclic2);
        wheelPicker.thirdWheel.setWrapSelectorWheel(builder.cyclic3);
    }
}
