/*
 * Toggles a river entry's status-four color between black and red when its text view is clicked,
 * keeping the entity field and the view's text color in step. It then publishes the adapter's
 * items list to a static field of the domestic-trade activity.
 */
package com.quavavel.haiyunquan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.quavavel.haiyunquan.activity.MyFleetDetailsDomesticTrade;
import com.quavavel.haiyunquan.entity.NorthIntoTheRiver;

class FleetStatusToggleListener implements View.OnClickListener {
    private final NorthIntoTheRiver river;
    final DomesticTradeAdapter fleetDetails;

    FleetStatusToggleListener(DomesticTradeAdapter fleetDetails, NorthIntoTheRiver river) {
        this.fleetDetails = fleetDetails;
        this.river = river;
    }

    @Override
    public void onClick(View v) {
        // Only black and red toggle; any other stored color leaves the field and the view as they
        // are, but the list is still published below.
        if (river.status_four_Color == Color.BLACK) {
            river.status_four_Color = Color.RED;
            ((TextView) v).setTextColor(Color.RED);
        } else if (river.status_four_Color == Color.RED) {
            river.status_four_Color = Color.BLACK;
            ((TextView) v).setTextColor(Color.BLACK);
        }
        MyFleetDetailsDomesticTrade.mFinalList = fleetDetails.items;
    }
}
