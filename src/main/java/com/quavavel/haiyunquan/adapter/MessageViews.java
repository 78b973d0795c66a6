/*
 * Holds one chat row's views plus its ChatAdapter, so that the copy and resend listeners can reach
 * the row's input text, status icon and loading animation.
 */
package com.quavavel.haiyunquan.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.ui.gif.GifView;

class MessageViews {
	ImageView headImage;
	TextView labelText;
	TextView titleText;
	TextView contentText;
	ImageView statusImage;
	GifView loadingView;
	LinearLayout buttonBox;
	Button confirmButton;
	Button cancelButton;
	EditText inputText;
	RelativeLayout rootLayout;
	final ChatAdapter owner;

	MessageViews(ChatAdapter ca) {
		this.owner = ca;
	}

}
