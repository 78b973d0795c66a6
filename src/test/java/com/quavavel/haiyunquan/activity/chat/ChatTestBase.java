package com.quavavel.haiyunquan.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.receiver.PushReceiver;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;
import com.quavavel.haiyunquan.util.ExpressionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;

import backend.BackendServer;

/**
 * Start-up as StartActivity and MainActivity do it, then zhangsan (10001) logs in through
 * ChartingApi.login. Seed server: 李四 (10002) and zhangsan chatted (9001, 9002), and 王五's friend
 * request (301) waits as system message 9003.
 */
abstract class ChatTestBase extends TestSupport {
    static final String ME = "10001", LISI = "10002";
    BackendServer server;
    Application app;

    @Before
    public void startAndLogin() throws Exception {
        server = TestSupport.startBackend();
        app = initProcess();
        ExpressionManager.init(app);
        AppHelper.initHeadPath();
        AppHelper.initCargoPath();
        // MainActivity's LoadExpressionTask: the emoticon picker's two pages.
        ArrayList<?> icons = ExpressionManager.expressionIcons;
        AppHelper.firstExpressionIcons = new ArrayList<Bitmap>();
        AppHelper.secondExpressionIcons = new ArrayList<Bitmap>();
        for (int i = 0; i < icons.size(); i++) {
            (i < icons.size() / 2 ? AppHelper.firstExpressionIcons : AppHelper.secondExpressionIcons).add((Bitmap) icons.get(i));
        }
        // A fresh process whose server numbers messages from its seed.
        AppHelper.messageTick = "0";
        AppHelper.lastMsgId = 0;
        AppHelper.cargoList = null;
        AppHelper.needRefreshMessages = false;
        AppHelper.syncingMessages = false;
        AppHelper.config = new ConfigEntity();
        AppHelper.config.setHas_message("1");
        assertEquals(0, ChartingApi.login("zhangsan", "pass123"));
        // The database file is shared by all test JVMs: this account's messages start empty.
        DeleteBuilder<MessageEntity, Integer> delete = messages().deleteBuilder();
        delete.where().eq("sys_id", ME);
        delete.delete();
    }

    static Dao<MessageEntity, Integer> messages() throws Exception {
        return DatabaseHelper.getDao(null, MessageEntity.class);
    }

    /** This account's stored message with the server's id, or null. */
    static MessageEntity stored(long msgId) {
        try {
            List<MessageEntity> rows = messages().queryBuilder().where().eq("msg_id", msgId).and().eq("sys_id", ME).query();
            return rows.isEmpty() ? null : rows.get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server's message with this text, or null. */
    Map<String, Object> onServer(String text) {
        synchronized (server.store()) {
            for (Map<String, Object> m : server.store().messages) {
                if (text.equals(m.get("text"))) return m;
            }
        }
        return null;
    }

    /** The push service says new messages wait: PushReceiver fetches and stores them. */
    void push() {
        new PushReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.MESSAGE"));
    }

    /** Row i of a list, bound by its adapter. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static void await(String what, java.util.function.BooleanSupplier condition) {
        assertTrue(what, TestSupport.waitFor(condition, 10000));
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
