/*
 * Drives receiver.PushReceiver with the push service's intents and checks what follows. A bind
 * result registers the device token with the server. A message broadcast makes a logged-in app
 * fetch the new messages, store them once each, notify with sound or vibration, badge the message
 * tab and add them to an open chat. Tests add messages to the server's store directly or through
 * the chat server. They then send the broadcast through the application or call onReceive
 * directly. sessionOf first waits out the login's own fetch and clears its notifications, so later
 * checks see only what the push caused.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.receiver.PushReceiver;
import com.quavavel.haiyunquan.util.AppHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** receiver.PushReceiver handed the broadcasts of the push service. */
@RunWith(AppTestRunner.class)
public class PushJobsTest extends ShellTestBase {

    /** A logged-in MainActivity whose start-up fetch of offline messages is done. */
    MainActivity sessionOf(String user, String password) throws Exception {
        MainActivity main = openMainAs(user, password);
        // 9003 is the newest of the start-up messages, so once it is stored, the start-up fetch
        // has been saved locally.
        assertTrue(TestSupport.waitFor(() -> MainJobsTest.stored(9003) != null, 10000));
        // the start-up batch's last alert follows the server's read mark of 9003
        assertTrue(TestSupport.waitFor(() -> {
            synchronized (server.store()) {
                // Index 2 of the server's message list is 9003, and its read flag is polled under
                // the store's lock.
                return server.store().messages.get(2).get("read").equals(1);
            }
        }, 10000));
        // The brief pause lets the start-up batch post its last alert, so cancelAll clears that
        // alert too.
        Thread.sleep(200);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return main;
    }

    long newMessageFromLisi(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        // The id comes from the store's own counter and is kept as a long, the type that
        // stored(...) queries by.
        m.put("id", Long.parseLong(server.store().newId()));
        m.put("from", "10002");
        m.put("to", "10001");
        m.put("text", text);
        m.put("remark", "");
        m.put("ext", "");
        // The time is in seconds, not milliseconds.
        m.put("time", System.currentTimeMillis() / 1000);
        m.put("read", 0);
        m.put("type", 1);
        // Server threads read this list too, so it is changed only under the store's lock.
        synchronized (server.store()) {
            server.store().messages.add(m);
        }
        return (Long) m.get("id");
    }

    @Test
    public void bindResultRegistersTheDeviceWithItsIds() throws Exception {
        sessionOf("zhangsan", "pass123");
        Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE");
        bind.putExtra("method", "method_bind");
        // The bind result arrives as the UTF-8 bytes of a JSON text whose response_params carry
        // the channel and user ids.
        bind.putExtra("content", "{\"response_params\":{\"appid\":\"7\",\"channel_id\":\"c42\",\"user_id\":\"u42\"}}"
                .getBytes(StandardCharsets.UTF_8));
        new PushReceiver().onReceive(app, bind);
        assertEquals("u42", AppHelper.userId);
        // The device token is the channel id and user id joined by a comma: c42 and u42 give
        // "c42,u42".
        assertTrue(TestSupport.waitFor(() -> registered("c42,u42"), 10000));
    }

    boolean registered(String token) {
        // A match needs both the token and the owner 10001.
        synchronized (server.store()) {
            for (Map<String, Object> d : server.store().devices) {
                if (token.equals(d.get("devicetoken")) && "10001".equals(d.get("uid"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void messagePushStoresAlertsNotifiesAndBadges() throws Exception {
        MainActivity main = sessionOf("zhangsan", "pass123");
        // The badge is hidden first, so seeing it VISIBLE later proves that the push set it.
        main.findViewById(R.id.imageView_footer_tab_msg_new).setVisibility(View.GONE);
        // Marks the app as not in the foreground before the message arrives.
        AppHelper.isForeground = false;
        long id = newMessageFromLisi("明天装货");
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE"));
        assertTrue(TestSupport.waitFor(() -> MainJobsTest.stored(id) != null, 10000));
        MessageEntity row = MainJobsTest.stored(id);
        assertEquals("明天装货", row.getContent());
        assertEquals("李四", row.getFrom_name());
        assertTrue(TestSupport.waitFor(() -> notification() != null
                && "明天装货".equals(notification().tickerText.toString()), 10000));
        // no sound setting yet: vibrate
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(TestSupport.waitFor(() -> AppHelper.hasNewMessage && AppHelper.showMessageTab, 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_footer_tab_msg_new).getVisibility());
        // The push stored the message exactly once.
        assertEquals(1, count(id));
    }

    /** Back from the background after a message came, the main screen shows the message tab alone; a ship tap then switches. */
    @Test
    public void messageInTheBackgroundOpensTheMessageTabOverTheShipTab() throws Exception {
        ActivityController<MainActivity> c = mainAs("zhangsan", "pass123");
        MainActivity main = c.get();
        View ship = MainJobsTest.tab(main, "relativeLayout_footer_tab_ship");
        ship.performClick();
        // Back leaves the app running in the background, as MainJobsTest checks; the pause and
        // stop then follow.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop();
        newMessageFromLisi("明天装货");
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE"));
        // The push in the background sets showMessageTab, which the restart then acts on.
        assertTrue(TestSupport.waitFor(() -> AppHelper.showMessageTab, 10000));
        c.restart().resume();
        assertEquals("message", main.getTabHost().getCurrentTabTag());
        // The ship footer no longer carries a background after the switch to the message tab.
        assertNull(ship.getBackground());
        MessageActivity tab = (MessageActivity) main.getLocalActivityManager().getActivity("message");
        assertTrue(TestSupport.waitFor(() -> tab.findViewById(R.id.layout_message_loadingbox).getVisibility() == View.GONE, 10000));
        ship.performClick();
        assertEquals("ship", main.getTabHost().getCurrentTabTag());
        // Tapping ship here switches tabs instead of re-tapping, so no ship refresh is sent.
        assertEquals(0, broadcasts("com.quavavel.haiyunquan.shipallcast", "refresh"));
    }

    @Test
    public void pushShowsEachNewMessageOnceInTheOpenChat() throws Exception {
        startApp();
        MainActivity main = sessionOf("zhangsan", "pass123");
        ListView tab = openMessageTab(main);
        tab.performItemClick(tab.getAdapter().getView(1, null, tab), 1, 1); // 李四, below 王五's newer request
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, awaitStarted(ChatActivity.class)).setup().get();
        ListView list = chat.findViewById(R.id.listView_chat);
        int shown = list.getAdapter().getCount();
        lisiSends("锚地");
        lisiSends("靠泊");
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE"));
        // Waits for at least the two new rows, then sleeps and idles so that any late duplicate
        // would show before the exact count is checked.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() >= shown + 2, 10000));
        Thread.sleep(300);
        TestSupport.idle();
        assertEquals(shown + 2, list.getAdapter().getCount());
        // The last row holds the later of the two messages.
        assertEquals("靠泊", ((EditText) list.getAdapter().getView(shown + 1, null, list).findViewById(R.id.editText_item_chat)).getText().toString());
    }

    Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Returns the first notification posted, or null if there is none.
        return all.isEmpty() ? null : all.get(0);
    }

    static long count(long msgId) throws Exception {
        return messages().queryForEq("msg_id", msgId).size();
    }

    @Test
    public void soundSettingPlaysThePopSound() throws Exception {
        sessionOf("zhangsan", "pass123");
        // "1" in msg_voice turns on the sound in place of the vibration the earlier test saw.
        AppHelper.config.setMsg_voice("1");
        List<DataSource> played = new ArrayList<>();
        // Records each source a MediaPlayer is given and reports it as 100 ms long, ready with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        long id = newMessageFromLisi("到港了");
        new PushReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.MESSAGE"));
        assertTrue(TestSupport.waitFor(() -> notification() != null
                && "到港了".equals(notification().tickerText.toString()), 10000));
        // Exactly one source was played, and the list is printed if the count differs.
        assertEquals(played.toString(), 1, played.size());
        assertNotNull(MainJobsTest.stored(id));
    }

    @Test
    public void guestPushFetchesNothing() throws Exception {
        openMainAsGuest();
        long id = newMessageFromLisi("你好");
        new PushReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.MESSAGE"));
        // There is nothing to wait for, so a fixed sleep plus an idle gives any fetch time to run
        // before checking that nothing was stored.
        Thread.sleep(300);
        TestSupport.idle();
        assertNull(MainJobsTest.stored(id));
        // (an earlier test's session thread may still post its own notification)
        assertTrue(notification() == null || !"你好".equals(String.valueOf(notification().tickerText)));
    }
}
