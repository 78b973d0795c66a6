/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat, an analytics SDK that cannot be had
 * here): the page-time calls the activities make, doing nothing and sending nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
