package com.quavavel.haiyunquan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Image source for ShipActivity's HTML tab labels. Each img src is a decimal drawable resource id.
 */
class HtmlDrawableGetter implements Html.ImageGetter {
	final ShipActivity activity;

	HtmlDrawableGetter(ShipActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = activity.getResources().getDrawable(Integer.parseInt(source));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
