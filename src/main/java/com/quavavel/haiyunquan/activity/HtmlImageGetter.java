/*
 * Supplies drawables for HTML images in CargoActivity. It reads each img source as an integer
 * resource id and sizes the drawable to its intrinsic bounds.
 */
package com.quavavel.haiyunquan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

class HtmlImageGetter implements Html.ImageGetter {
    final CargoActivity cargoActivity;

    HtmlImageGetter(CargoActivity cargoActivity) {
        this.cargoActivity = cargoActivity;
    }

    @Override
    public Drawable getDrawable(String s) {
        // A source that is not a decimal integer makes parseInt throw NumberFormatException.
        Drawable drawable = cargoActivity.getResources().getDrawable(Integer.parseInt(s));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
