/*
 * Fetches version data from the server and stores the version, download URL and intro text on the
 * main activity. If the server version is numerically above the local 2.2, it sends message 1 when
 * the intro contains the mandatory-update marker, otherwise message 2.
 */
package com.quavavel.haiyunquan.activity;

import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;

class CheckUpdateTask implements Runnable {

    final MainBroadcastReceiver receiver;

    CheckUpdateTask(MainBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ArrayList<String> list = ChartingApi.getVersion();
        if (list != null && list.size() > 0) {
            receiver.activity.mVersion = list.get(0);
            receiver.activity.mUrl = list.get(1);
            receiver.activity.mIntro = list.get(2);
            // Versions are compared as doubles, so "2.10" parses to 2.1 and counts as older than
            // 2.2.
            double serVer = Double.parseDouble(receiver.activity.mVersion);
            double locVer = Double.parseDouble("2.2");// 本地版本
            if (serVer <= locVer) {
                // 最新版本,不更新
            } else {
                if (receiver.activity.mIntro.contains("必须更新")) {
                    receiver.activity.mHandler.sendEmptyMessage(1);
                } else {
                    receiver.activity.mHandler.sendEmptyMessage(2);
                }
            }
        }
    }

}
