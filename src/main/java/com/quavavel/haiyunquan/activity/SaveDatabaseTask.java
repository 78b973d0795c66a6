/*
 * Saves the activity's finalGroupMap to the database on a background thread. The map is read when
 * the task runs, not when it is created.
 */
package com.quavavel.haiyunquan.activity;

class SaveDatabaseTask implements Runnable {

    final LoadDataHandler handler;

    SaveDatabaseTask(LoadDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finalDatabase(handler.activity.finalGroupMap);
    }

}
