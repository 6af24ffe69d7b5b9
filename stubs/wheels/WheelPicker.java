// Stand-in for Android-PickerView's WheelOptions (served by no registry here), under the minified
// name the code uses: three option wheels side by side, the second and third level item lists and
// the listeners that keep the lower wheels linked to the first.
package wheels;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.contrarywind.view.WheelView;

import java.util.List;

public class WheelPicker {
    public final LinearLayout view;
    public final WheelView firstWheel;
    public final WheelView secondWheel;
    public final WheelView thirdWheel;
    public List secondItems;
    public List thirdItems;
    public boolean linkage = true;
    public NumberPicker.OnValueChangeListener firstWheelListener;
    public NumberPicker.OnValueChangeListener secondWheelListener;

    public WheelPicker(Context context) {
        view = new LinearLayout(context);
        firstWheel = new WheelView(context);
        secondWheel = new WheelView(context);
        thirdWheel = new WheelView(context);
        view.addView(firstWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.addView(secondWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.addView(thirdWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
