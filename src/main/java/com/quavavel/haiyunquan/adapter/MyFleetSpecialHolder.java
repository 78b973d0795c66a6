/*
 * Caches the title and value text views of one inflated special row.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.TextView;

class MyFleetSpecialHolder {
    TextView titleView, statusView;
}
