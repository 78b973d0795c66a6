package com.quavavel.haiyunquan.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * Run on its own thread, it downloads an avatar; the default constructor binds it to the creating
 * thread, the UI thread, where the avatar replaces the default on its side and the rows are drawn
 * again. A failed download leaves the default.
 */
class AvatarDownloadHandler extends Handler implements Runnable {

	final ChatAdapter owner;

	private final String uri;

	private final boolean self;

	AvatarDownloadHandler(ChatAdapter owner, String uri, boolean self) {
		super();
		this.owner = owner;
		this.uri = uri;
		this.self = self;
	}

	public void run() {
		Bitmap avatar = AppHelper.toRoundedBitmap(AppHelper.downloadBitmap(uri));
		if (avatar != null) {
			obtainMessage(0, avatar).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (self) {
			owner.selfAvatar = (Bitmap) msg.obj;
		} else {
			owner.otherAvatar = (Bitmap) msg.obj;
		}
		owner.notifyDataSetChanged();
	}

}
