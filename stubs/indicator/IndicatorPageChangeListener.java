// Stand-in for the page listener of MagicIndicator's ViewPagerHelper.bind (minified to
// indicator.IndicatorPageChangeListener; served by no registry here): hands the pager's selected
// page to the indicator's navigator.
package indicator;

import androidx.viewpager.widget.ViewPager;

import com.fenrarex.smartindicator.SmartIndicator;

public class IndicatorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final SmartIndicator indicator;

    public IndicatorPageChangeListener(SmartIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator.getNavigator() != null) {
            indicator.getNavigator().onPageSelected(position);
        }
    }
}
