/*
 * Turns three wheel positions into a year-month-day string and accepts it only when DateCompare
 * approves it against the start date given at construction. On success it fills the activity's
 * time field and closes the dialog. Otherwise it shows a toast and leaves the dialog open.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Dialog;
import android.view.View;

import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;

/**
 * @Title: DateConfirmClickListener
 * @Type: DateConfirmClickListener
 * @描述: 日期选择确定按钮监听器
 */
class DateConfirmClickListener implements View.OnClickListener {

    private final WheelView yearWheel;

    private final WheelView monthWheel;

    private final WheelView dayWheel;

    private final int startYear;

    private final int startMonth;

    private final int startDay;

    private final Dialog dialog;

    final CargoPublishActivity activity;

    DateConfirmClickListener(CargoPublishActivity act, WheelView year,
                             WheelView month, WheelView day, int start_year,
                             int start_month, int start_day, Dialog date_dialog) {
        activity = act;
        yearWheel = year;
        monthWheel = month;
        dayWheel = day;
        startYear = start_year;
        startMonth = start_month;
        startDay = start_day;
        dialog = date_dialog;
    }

    @Override
    public void onClick(View view) {
        // Wheel rows are offsets: year row 0 is 2013, and month and day rows are zero-based, so
        // rows 3, 4 and 9 give "2016-5-10".
        int year = yearWheel.getCurrentItem() + 2013;
        int month = monthWheel.getCurrentItem() + 1;
        int day = dayWheel.getCurrentItem() + 1;
        boolean compare = CargoPublishActivity.DateCompare(year + "-" + month
                + "-" + day, startYear + "-" + (startMonth + 1) + "-"
                + startDay);
        if (compare) {
            activity.met_cargo_time.setText(year + "-" + month + "-" + day);
            dialog.dismiss();
        } else {
            AppHelper.showToast(activity.getApplicationContext(), "您输入的时间不能小于当前时间");
        }
    }

}
