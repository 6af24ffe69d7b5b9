// Stand-in for MagicIndicator's IPagerNavigator (minified to navigation.Navigator; served by no
// registry here): the part of a tab bar that SmartIndicator hosts and the pager's page changes reach.
package navigation;

public interface Navigator {

    void onAttach();

    void onDetach();

    void onPageSelected(int position);
}
