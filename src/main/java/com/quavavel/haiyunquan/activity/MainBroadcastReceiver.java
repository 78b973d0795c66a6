/*
 * Listens for broadcasts whose action is com.quavavel.haiyunquan.maincast and acts on the
 * action_type extra. Depending on the type, it toggles the new-message and new-cargo badges,
 * finishes the activity, or sends refresh broadcasts to the three cargo lists. It can also start
 * the push service or run an update check in the background. Each type is tested with its own if,
 * so exactly one branch matches a given value. Unknown types and other actions are ignored.
 */
package com.quavavel.haiyunquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.android.pushservice.PushManager;

class MainBroadcastReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainBroadcastReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.quavavel.haiyunquan.maincast")) {
            String action_type = intent.getStringExtra("action_type");
            if (action_type.equals("new_msg")) {
                activity.miv_newMsg.setVisibility(View.VISIBLE);
            }
            if (action_type.equals("no_new_msg")) {
                activity.miv_newMsg.setVisibility(View.GONE);
            }
            if (action_type.equals("finish")) {
                activity.finish();
            }
            if (action_type.equals("new_cargo")) {
                activity.miv_newCargo.setVisibility(View.VISIBLE);
            }
            if (action_type.equals("new_cargo_my")) {
                // A new cargo of the user's own triggers a refresh broadcast to the all-cargo,
                // collected-cargo and my-cargo receivers, so each list reloads.
                Intent intent10 = new Intent();
                intent10.setAction("com.quavavel.haiyunquan.cargoallcast");
                intent10.putExtra("action_type", "refresh");
                activity.sendBroadcast(intent10);
                Intent intent11 = new Intent();
                intent11.setAction("com.quavavel.haiyunquan.cargocollectcast");
                intent11.putExtra("action_type", "refresh");
                activity.sendBroadcast(intent11);
                Intent intent12 = new Intent();
                intent12.setAction("com.quavavel.haiyunquan.cargomycast");
                intent12.putExtra("action_type", "refresh");
                activity.sendBroadcast(intent12);
            }
            if (action_type.equals("reg_push")) {
                // Registers for push messages with the activity as context, bind type 0 and the
                // configured API key string.
                PushManager.startWork(activity,
                        0, "YOUR_BAIDU_PUSH_API_KEY");
            }
            if (action_type.equals("update")) {
                // The update check calls the server, so it runs on its own thread. The receiver is
                // passed in so the task can reach the activity's fields and handler.
                new Thread(new CheckUpdateTask(this)).start();

            }
        }
    }

}
