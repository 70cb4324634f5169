// Stand-in for MagicIndicator 1.7 (com.github.hackware1993:MagicIndicator), not served here:
// what a MagicIndicator shows (CommonNavigator): it follows the pager's scroll and selection.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
