/*
 * Fetches version info into mUpdateInfo and signals the handler: 0 when the first entry differs
 * from the string "2.2", 1 when it equals it, and 4 when the list is null or empty.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

/**
 * 检测新版本
 *
 */
class VersionCheckTask implements Runnable {

    final AboutActivity activity;

    VersionCheckTask(AboutActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.mUpdateInfo = ChartingApi.getVersion();
        if (null != activity.mUpdateInfo && activity.mUpdateInfo.size() > 0) {
            if (!"2.2".equals(activity.mUpdateInfo.get(0))) {
                activity.mHandler.sendEmptyMessage(0);
            } else {
                activity.mHandler.sendEmptyMessage(1);
            }
        } else {
            activity.mHandler.sendEmptyMessage(4);
        }
    }

}
