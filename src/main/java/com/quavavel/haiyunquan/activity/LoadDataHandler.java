/*
 * Receives the online-user array from background loading. It hides the loading view, stores
 * msg.obj, sets isNetWorkLoad and loads photos for finalGroupMap. Message 0 builds the list from
 * network data and, when isStartDao is "end", saves it to the database on a background thread.
 * Messages 1, 2 and 3 rebuild from the local database, and 13 shows a network-failure toast.
 */
package com.quavavel.haiyunquan.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavavel.haiyunquan.util.AppHelper;

class LoadDataHandler extends Handler {

    final ContactsActivity activity;

    LoadDataHandler(ContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.mll_cantacts_loading.setVisibility(View.GONE);
        // The cast runs before any code is checked, so msg.obj must be a String[] or null for
        // every message, including 13.
        activity.onlineArray = (String[]) msg.obj;
        activity.isNetWorkLoad = true;
        activity.finalLoadPhoto(activity.finalGroupMap);
        if (msg.what == 0) {
            activity.finalquery(activity.finalGroupMap, activity.onlineArray);
            if (activity.isStartDao.equals("end")) {
                // Writing the database happens on a background thread so the UI thread does not
                // block.
                new Thread(new SaveDatabaseTask(this)).start();
            }
        } else if (msg.what == 1) {
            activity.finalqueryDao();

        } else if (msg.what == 2) {
            if (activity.finalGroupMap != null
                    && activity.finalGroupMap.size() > 0) {
                activity.finalqueryDao();
            } else {
                activity.finalqueryDao();
            }
        } else if (msg.what == 3) {
            activity.finalqueryDao();
        } else if (msg.what == 13) {
            AppHelper.showToast(activity, "加载数据失败，请检查网络");
        }

    }

}
