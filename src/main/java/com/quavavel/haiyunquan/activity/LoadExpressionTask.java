/*
 * Reads the default emoji texts and icon names from resources into ExpressionManager and loads the
 * matching bitmaps. It then splits that bitmap list into two halves stored in AppHelper.
 */
package com.quavavel.haiyunquan.activity;

import android.graphics.Bitmap;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ExpressionManager;

import java.util.ArrayList;

class LoadExpressionTask implements Runnable {

    final MainActivity activity;

    LoadExpressionTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 获取默认表情文字
        ExpressionManager.expressionTexts = activity.getResources().getStringArray(
                R.array.default_expression_texts);

        // 获取默认表情图片名
        ExpressionManager.expressionIconNames = activity.getResources().getStringArray(
                R.array.default_expression_icon_names);

        // 表情图片
        ExpressionManager.expressionIcons = ExpressionManager.loadIcons(activity,
                ExpressionManager.expressionIconNames);
        // Both lists are recreated on every run, dropping earlier contents. They stay empty when
        // no icons were loaded.
        AppHelper.firstExpressionIcons = new ArrayList<Bitmap>();
        AppHelper.secondExpressionIcons = new ArrayList<Bitmap>();
        if (ExpressionManager.expressionIcons.size() > 0) {
            // The first list gets floor(n/2) icons. With 21 icons, indices 0–9 (10 icons) go to
            // the first list and indices 10–20 (11 icons) to the second, so an odd icon ends up in
            // the second list.
            for (int i = 0; i < ExpressionManager.expressionIcons.size() / 2; i++) {
                AppHelper.firstExpressionIcons.add((Bitmap) ExpressionManager.expressionIcons.get(i));
            }
            for (int i = ExpressionManager.expressionIcons.size() / 2; i < ExpressionManager.expressionIcons
                    .size(); i++) {
                AppHelper.secondExpressionIcons.add((Bitmap) ExpressionManager.expressionIcons.get(i));
            }
        }
    }

}
