/*
 * Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator), which the
 * registry here does not serve: the tab strip view the base screens create lazily for their pages.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike MagicIndicator's CommonNavigator, this one takes no adapter and draws no tabs.
 */
public class CommonNavigator extends FrameLayout {
    public CommonNavigator(Context context) {
        super(context);
    }
}
