// Stand-in for MagicIndicator's CommonNavigatorAdapter (minified to tabs.TabAdapter; served by no
// registry here): gives the navigator the number of tabs and each tab's title view.
package tabs;

import android.content.Context;
import android.view.View;

public abstract class TabAdapter {

    public abstract int getCount();

    public abstract View getTitleView(Context context, int index);
}
