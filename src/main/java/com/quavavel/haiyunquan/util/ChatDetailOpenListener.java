/*
 * Opens ChatDetailActivity for a tapped row and passes that row's element from the list inside a
 * Bundle.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavavel.haiyunquan.activity.ChatDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

class ChatDetailOpenListener implements AdapterView.OnItemClickListener {

    private final Context context;
    /**
     * This list is indexed by the clicked position, so its order must match the rows that the
     * adapter view shows.
     */
    private final ArrayList list;

    ChatDetailOpenListener(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(context, ChatDetailActivity.class);
        Bundle bundle = new Bundle();
        // The element must be Serializable or the cast throws ClassCastException. A position past
        // the end of the list throws IndexOutOfBoundsException.
        bundle.putSerializable("user_entity", (Serializable) list.get(i));
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
