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
        // Results reach the UI only through handler codes. Code 4 is sent when no version info
        // comes back, 0 when the server's version is above 2.2, and 1 otherwise.
        activity.mUpdateInfo = ChartingApi.getVersion();
        if (null != activity.mUpdateInfo && activity.mUpdateInfo.size() > 0) {
            if (Double.parseDouble((String) activity.mUpdateInfo.get(0)) > 2.2) {
                activity.mHandler.sendEmptyMessage(0);
            } else {
                activity.mHandler.sendEmptyMessage(1);
            }
        } else {
            activity.mHandler.sendEmptyMessage(4);
        }
    }

}
