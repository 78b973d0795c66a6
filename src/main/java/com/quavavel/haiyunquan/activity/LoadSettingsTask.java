/*
 * Fetches shared lookup data from the server. When the list has at least five entries, it stores
 * them in ShipDialogs as port areas, cargo types, cargo kinds, ship types and ship routes. A
 * shorter or null list leaves all previous values in place.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.util.ArrayList;

class LoadSettingsTask implements Runnable {

    final MainActivity activity;

    LoadSettingsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<String> commonList = ChartingApi.getData();
        if (commonList != null && commonList.size() >= 5) {
            ShipDialogs.portAreas = commonList.get(0);
            ShipDialogs.cargoTypes = commonList.get(1);
            ShipDialogs.cargoKinds = commonList.get(2);
            ShipDialogs.shipTypes = commonList.get(3);
            ShipDialogs.shipRoutes = commonList.get(4);
            // Only a list of exactly six entries sets tradeRegions, so a seven-entry list leaves
            // it unchanged.
            if (commonList.size() == 6) {
                ShipDialogs.tradeRegions = commonList.get(5);
            }
        }
    }

}
