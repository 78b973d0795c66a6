/*
 * Keeps a dependent wheel in step with another wheel. On each change it fills the dependent wheel
 * from one row of dataArray and resets it to its first item.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.OnWheelChangedListener;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

/**
 * @Title: WheelLinkageListener
 * @Type: WheelLinkageListener
 * @描述: 滚轮联动监听, 切换下级滚轮的数据
 */
class WheelLinkageListener implements OnWheelChangedListener {

    private final WheelView wheel;

    private final String[][] dataArray;

    final CargoSelectActivity activity;

    WheelLinkageListener(CargoSelectActivity act, WheelView wheel,
                         String[][] dataArray) {
        activity = act;
        this.wheel = wheel;
        this.dataArray = dataArray;
    }

    @Override
    public void onChanged(WheelView wheelView, int i, int j) {
        // The callback's third argument picks the row, so dataArray needs a row for every position
        // the driving wheel can report.
        wheel.setAdapter(new ArrayWheelAdapter(dataArray[j]));
        wheel.setCurrentItem(0);
    }
}
