package com.quavavel.haiyunquan.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavavel.haiyunquan.util.AppHelper;

/**
 * The small dialog a long press on a chat bubble opens at the touch point: one "复制" item that
 * puts the bubble's text (AppHelper.textZ) on the clipboard and closes the dialog.
 */
public class CopyDialog extends Dialog implements View.OnClickListener {

	public CopyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView copy = new TextView(getContext());
		int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
		copy.setPadding(pad * 2, pad, pad * 2, pad);
		copy.setText("复制");
		copy.setOnClickListener(this);
		setContentView(copy);
	}

	@Override
	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("message", AppHelper.textZ));
		dismiss();
	}
}
