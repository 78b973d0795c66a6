/*
 * Background job that queries the largest msg_id in the message table through the cargo DAO and
 * stores it in AppHelper.lastMsgId.
 */
package com.quavavel.haiyunquan.activity;

import com.j256.ormlite.dao.GenericRawResults;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.List;

class QueryMaxMsgIdTask implements Runnable {

    final MainActivity activity;

    QueryMaxMsgIdTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GenericRawResults<String[]> rawResults;
        try {
            rawResults = activity.mDaoCargo
                    .queryRaw("select max(msg_id) from message");
            List<String[]> results = rawResults.getResults();
            if (results != null && results.size() > 0) {
                // Raw query results are strings, so the first column of the first row is parsed as
                // a long. If it cannot be parsed, the exception is printed and lastMsgId keeps its
                // previous value.
                AppHelper.lastMsgId = Long.parseLong((results.get(0))[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
