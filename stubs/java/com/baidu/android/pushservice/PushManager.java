/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice, a push service that cannot be
 * had here). Nothing goes on the network. startWork answers as the push service does after a
 * bind: an ACTION_RECEIVE broadcast to the app (method_bind, error 0, content holding fixed
 * appid/channel_id/user_id), posted on the main thread.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public class PushManager {
	public static final String APP_ID = "0";
	public static final String CHANNEL_ID = "3600000000000000000";
	public static final String USER_ID = "1000000000000000000";

	public static void startWork(Context context, int loginType, String apiKey) {
		final Context app = context.getApplicationContext();
		final Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(app.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		String content = "{\"request_id\":\"0\",\"response_params\":{\"appid\":\"" + APP_ID
				+ "\",\"channel_id\":\"" + CHANNEL_ID + "\",\"user_id\":\"" + USER_ID + "\"}}";
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.getBytes(StandardCharsets.UTF_8));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				app.sendBroadcast(intent);
			}
		});
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
