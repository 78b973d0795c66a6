/*
 * Caches one ship row's text views, button layouts and icons so that getView looks them up only
 * when the row is inflated. It is stored as the row view's tag and keeps the adapter it was made
 * for.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShipAllHolder {
    TextView nameCnView, shipTypesView, dwtView, nameEnView, draftView, freePortView, ownerCountView;
    LinearLayout ownerLayout, collectLayout, infoLayout, locationLayout, freeLayout;
    ImageView authedIcon, collectIcon;
    final ShipAllAdapter adapter;

    ShipAllHolder(ShipAllAdapter adapter) {
        this.adapter = adapter;
    }
}
