/*
 * Caches one collected-ship row's text views, button layouts and icons so they are looked up only
 * when the row is inflated. It is stored as the row view's tag and keeps the adapter it was made
 * for.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShipCollectHolder {
    TextView nameCnView, shipTypesView, dwtView, nameEnView, draftView, freePortView, ownerCountView;
    LinearLayout ownerLayout, collectLayout, infoLayout, locationLayout, freeLayout;
    ImageView authedIcon, collectIcon;
    final ShipCollectAdapter adapter;

    ShipCollectHolder(ShipCollectAdapter adapter) {
        this.adapter = adapter;
    }
}
