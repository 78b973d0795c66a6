/*
 * Handles shipcollectcast broadcasts for ShipCollectActivity by action_type: refresh, info, owner,
 * owner_info and collect. A refresh records the current image paths and then reloads. The other
 * actions read an index extra and do one of these: open the detail screen, start an owner fetch,
 * start an owner-detail fetch, or ask for confirmation before cancelling the follow. The tasks
 * started here reach the activity through this receiver's This field and report back through its
 * handler.
 */
package com.quavavel.haiyunquan.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavavel.haiyunquan.entity.ShipEntity;

import java.util.HashMap;

/**
 *广播
 */
class ShipCollectReceiver extends BroadcastReceiver {
    final ShipCollectActivity This;

    ShipCollectReceiver(ShipCollectActivity activity) {
        This = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.quavavel.haiyunquan.shipcollectcast")) {
            String actionType = intent.getStringExtra("action_type");
            if (actionType.equals("refresh")) {
                // The map keeps each ship's image path from before the reload, so
                // ShipImageSyncTask can re-cache only the images whose path changed.
                This.mMapPaths = new HashMap<String, String>();
                if (This.mEntities != null) {
                    for (ShipEntity entity : This.mEntities) {
                        This.mMapPaths.put(entity.getShip_id(), entity.getImage_path());
                    }
                }
                This.getCollctShip();
            }
            if (actionType.equals("info")) {
                int index = Integer.parseInt(intent.getStringExtra("index"));
                Intent i = new Intent();
                i.setClass(This, MyFleetDetailActivity.class);
                i.putExtra("shipEntity", This.mEntities.get(index));
                i.putExtra("type", "info");

                This.startActivity(i);
            }
            if (actionType.equals("owner")) {
                int index = Integer.parseInt(intent.getStringExtra("index"));
                // isGettingOwner blocks a second owner fetch while it is set, and the loading view
                // is shown before the thread starts.
                if (!This.isGettingOwner) {
                    This.mll_loading.setVisibility(View.VISIBLE);
                    This.isGettingOwner = true;
                    new Thread(new OwnerFetchTask(this, index)).start();
                }
            }
            if (actionType.equals("owner_info")) {
                int index = Integer.parseInt(intent.getStringExtra("index"));
                // Here index points into mOwners, not mEntities.
                new Thread(new OwnerInfoFetchTask(this, index)).start();
            }
            if (actionType.equals("collect")) {
                int index = Integer.parseInt(intent.getStringExtra("index"));
                // Only the positive button acts, passing index to CollectCancelClickListener; the
                // negative button just closes the dialog.
                new AlertDialog.Builder(This.getParent()).setTitle("取消收藏").setMessage("您确定取消收藏该船舶吗？").setPositiveButton("确定",
                        new CollectCancelClickListener(this, index)).setNegativeButton("取消", null).create().show();
            }
		}
	}
}
