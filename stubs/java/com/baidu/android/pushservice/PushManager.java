/*
 * Stand-in for the Baidu Push SDK (com.baidu.android.pushservice, a push service that cannot be
 * had here). Nothing goes on the network. startWork answers as the push service does after a
 * bind: an ACTION_RECEIVE broadcast to the app (method_bind, error 0, content holding the
 * appid of the api key, the channel_id of the device, here the app's package, and the user_id of
 * the two), posted on the main thread.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		final Context app = context.getApplicationContext();
		final Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(app.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		String channelId = id(app.getPackageName());
		String content = "{\"request_id\":\"0\",\"response_params\":{\"appid\":\"" + id(apiKey)
				+ "\",\"channel_id\":\"" + channelId + "\",\"user_id\":\"" + id(apiKey + channelId) + "\"}}";
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.getBytes(StandardCharsets.UTF_8));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				app.sendBroadcast(intent);
			}
		});
	}

	private static String id(String of) {
		return String.valueOf(of.hashCode() & 0x7fffffff);
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
