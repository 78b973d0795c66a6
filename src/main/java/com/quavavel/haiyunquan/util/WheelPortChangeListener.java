/*
 * Keeps ShipDialogs.selectedPort equal to the option at the current province and city positions
 * whenever a watched wheel turns.
 */
package com.quavavel.haiyunquan.util;

import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

class WheelPortChangeListener implements OnWheelChangedListener {

    private final String[][] options;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;

    WheelPortChangeListener(String[][] options, WheelView provinceWheel, WheelView cityWheel) {
        this.options = options;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
        // Reads both wheels instead of newIndex, so the same listener works on either wheel. For
        // example, items 1 and 3 store options[1][3].
        ShipDialogs.selectedPort = options[provinceWheel.getCurrentItem()][cityWheel.getCurrentItem()];
    }
}
