/*
 * When a wheel moves, refills the stored second wheel with the option row at the new index and
 * resets it to its first item.
 */
package com.quavavel.haiyunquan.util;

import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

class WheelOptionsChangeListener implements OnWheelChangedListener {

    private final WheelView wheelView;
    private final String[][] options;

    WheelOptionsChangeListener(WheelView wheelView, String[][] options) {
        this.wheelView = wheelView;
        this.options = options;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldIndex, int newIndex) {
        // Uses the field, not the wheelView argument, which is the wheel that moved. newIndex 2
        // loads options[2], and an index past the last row throws ArrayIndexOutOfBoundsException.
        this.wheelView.setAdapter(new ArrayWheelAdapter(options[newIndex]));
        this.wheelView.setCurrentItem(0);
    }
}
