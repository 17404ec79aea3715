// Small working replacement for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it follows the pager's page changes. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
