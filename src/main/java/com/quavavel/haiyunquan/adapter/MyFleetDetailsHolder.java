/*
 * Holds one fleet-detail row's child views so that getView looks them up only when the row is
 * first inflated.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MyFleetDetailsHolder {
    TextView titleView, subtitleView, statusView, unitView;
    LinearLayout photoLayout1, photoLayout2;
    ImageView iconView, arrowView;
}
