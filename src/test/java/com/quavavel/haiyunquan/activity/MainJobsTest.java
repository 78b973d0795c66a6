/*
 * Checks the main tab screen: footer tab switching and re-tap refreshes, the guest's login prompt,
 * and the start of a session. The session start covers device registration, offline messages,
 * profile and port data. Logout, account switching, quitting and the back key are checked as well.
 * Each test reaches its screens through openMainAs or openMainAsGuest, then polls the server's
 * store, the local tables and AppHelper's static fields with TestSupport.waitFor, because that
 * work finishes on other threads. The static helpers tab, stored, savedHaslogin and myShips are
 * shared with the other job tests.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.security.Permission;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main tab screen. */
@RunWith(AppTestRunner.class)
public class MainJobsTest extends ShellTestBase {

    @Test
    public void guestTappingMessagesGetsTheLoginPrompt() throws Exception {
        MainActivity main = openMainAsGuest();
        main.findViewById(R.id.relativeLayout_footer_tab_msg).performClick();
        TestSupport.idle();
        // The guest stays on the cargo tab; the tap only raises the login prompt.
        assertEquals("cargo", main.getTabHost().getCurrentTabTag());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        // Confirming the prompt starts LoginActivity and finishes the main screen.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        awaitStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsSwitchAndReTapRefreshes() throws Exception {
        MainActivity main = openMainAs("zhangsan", "pass123");
        // Each pair holds the expected tab tag and the name of the footer view that selects it.
        String[][] taps = {{"ship", "relativeLayout_footer_tab_ship"}, {"message", "relativeLayout_footer_tab_msg"},
                {"friend", "relativeLayout_footer_tab_friend"}, {"cargo", "relativeLayout_footer_tab_cargo"}};
        for (String[] tap : taps) {
            tab(main, tap[1]).performClick();
            TestSupport.idle();
            assertEquals(tap[0], main.getTabHost().getCurrentTabTag());
        }
        // Switching to a tab sends no refresh; only a tap on the tab already current does.
        assertEquals(0, broadcasts("com.quavavel.haiyunquan.cargoallcast", "refresh"));
        tab(main, "relativeLayout_footer_tab_cargo").performClick();
        assertEquals(1, broadcasts("com.quavavel.haiyunquan.cargoallcast", "refresh"));
        // the cargo screen's own sub-tab decides which list the re-tap refreshes
        main.getLocalActivityManager().getActivity("cargo").findViewById(R.id.radioButton_cargo_collect).performClick();
        tab(main, "relativeLayout_footer_tab_cargo").performClick();
        // With the collect sub-tab current, the re-tap refreshes the collect list instead of the
        // all list.
        assertEquals(1, broadcasts("com.quavavel.haiyunquan.cargocollectcast", "refresh"));
        tab(main, "relativeLayout_footer_tab_ship").performClick();
        // The first tap switches from cargo to ship, and only the second, a re-tap, sends the ship
        // refresh.
        tab(main, "relativeLayout_footer_tab_ship").performClick();
        assertEquals(1, broadcasts("com.quavavel.haiyunquan.shipallcast", "refresh"));
    }

    static View tab(MainActivity main, String idName) {
        // Resolves the id from its resource name, so the tap table above can hold plain strings.
        return main.findViewById(main.getResources().getIdentifier(idName, "id", main.getPackageName()));
    }

    @Test
    public void loginStartsTheSession() throws Exception {
        lisiSends("到港了"); // newer than 王五's request 9003, in the same fetch
        MainActivity main = openMainAs("zhangsan", "pass123");
        // the push service's bind answer registers the device
        assertTrue(TestSupport.waitFor(() -> device("10001") != null, 10000));
        // offline messages are stored, marked read on the server and badged
        assertTrue(TestSupport.waitFor(() -> stored(9001) != null && stored(9003) != null, 10000));
        // 9001 is a message from 李四 that the account already had waiting on the server.
        assertEquals("张总，秦皇岛的煤有船吗？", stored(9001).getContent());
        assertEquals("李四", stored(9001).getFrom_name());
        // The first message of the server's store now carries read = 1, so the app marked it read
        // after storing it.
        assertEquals(1, server.store().messages.get(0).get("read"));
        // The badge on the message footer shows that unread messages arrived.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_footer_tab_msg_new).getVisibility());
        assertTrue(TestSupport.waitFor(() -> AppHelper.myInfo != null && ShipDialogs.portAreas != null, 10000));
        assertEquals("张三", AppHelper.myInfo.getName());
        // Port areas arrive as text, and its first area is 渤海.
        assertTrue(ShipDialogs.portAreas.startsWith("渤海"));
        assertTrue(server.store().online.contains("10001"));
    }

    @Test
    public void firstOpenOfTheMessageTabKeepsUnreadMarksAndTheRequest() throws Exception {
        long second = lisiSends("到港了"); // 李四's second unread message; 王五's request waits too
        MainActivity main = openMainAs("zhangsan", "pass123");
        assertTrue(TestSupport.waitFor(() -> stored(second) != null, 10000));
        ListView list = openMessageTab(main);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is 李四's thread, showing his newest message; row 1 is the system thread holding
        // 王五's request.
        View lisi = list.getAdapter().getView(0, null, list), sys = list.getAdapter().getView(1, null, list);
        assertEquals("到港了", ((TextView) lisi.findViewById(R.id.textView_item_message_lastmessage)).getText().toString());
        assertEquals(View.VISIBLE, lisi.findViewById(R.id.imageView_item_message_new_msg).getVisibility());
        // Opening the system thread starts ChatActivity, which is built from the recorded intent.
        list.performItemClick(sys, 1, 1);
        ChatActivity thread = Robolectric.buildActivity(ChatActivity.class, awaitStarted(ChatActivity.class)).setup().get();
        ListView rows = thread.findViewById(R.id.listView_chat);
        View request = rows.getAdapter().getView(0, null, rows);
        // The request row still shows its friend layout, so the first open did not use the request
        // up.
        assertEquals(View.VISIBLE, request.findViewById(R.id.linearLayout_item_chat_friend).getVisibility());
    }

    Map<String, Object> device(String uid) {
        // Returns the first device row registered for uid, or null if there is none.
        for (Map<String, Object> d : server.store().devices) {
            if (uid.equals(d.get("uid"))) {
                return d;
            }
        }
        return null;
    }

    static MessageEntity stored(long msgId) {
        try {
            // The checked exception is turned into an AssertionError so that this helper works
            // inside the lambdas handed to waitFor.
            return first(messages().queryForEq("msg_id", msgId));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void logoutOpensLoginAndTheNextStartStaysGuest() throws Exception {
        startApp();
        MainActivity main = openMainAs("zhangsan", "pass123");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_change));
        awaitStarted(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(AppHelper.loggedIn);
        // The server drops 10001 from its online set after the logout.
        assertTrue(TestSupport.waitFor(() -> !server.store().online.contains("10001"), 10000));
        // no heartbeat is left to put the account online again
        assertTrue(TestSupport.waitFor(() -> !heartbeat(main).isAlive(), 10000));
        // The logout leaves haslogin "1" in the saved config.
        assertTrue(TestSupport.waitFor(() -> "1".equals(savedHaslogin()), 10000));

        // A second start must not log in again, so the server's session count must stay the same.
        int sessions = server.store().sessions.size();
        AppHelper.statusFlag = "1"; // a new process
        startApp();
        assertFalse(AppHelper.loggedIn);
        assertEquals(sessions, server.store().sessions.size());
    }

    static String savedHaslogin() {
        try {
            return first(configs().queryForAll()).getHaslogin();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** After 切换账号: the ship cache is wiped at the login, so My loads all of the user's ships again. */
    @Test
    public void switchingAccountReloadsAllMyShips() throws Exception {
        MainActivity main = openMainAs("zhangsan", "pass123");
        // zhangsan has 2 ships, and the same 2 must load again after he logs in a second time.
        myShips(main, 2);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_change));
        awaitStarted(LoginActivity.class);
        myShips(openMainAs("zhangsan", "pass123"), 2);
    }

    /** Taps the ship footer tab, then its 我的船舶 tab; waits for n rows. */
    static void myShips(MainActivity main, int n) {
        tab(main, "relativeLayout_footer_tab_ship").performClick();
        ShipActivity ships = (ShipActivity) main.getLocalActivityManager().getActivity("ship");
        // Opens the My sub-tab of the ship screen, whose list is then polled.
        ships.findViewById(R.id.radioButton_ship_my).performClick();
        ListView list = ships.getLocalActivityManager().getActivity("my").findViewById(R.id.listView_ship_my);
        assertTrue("my ships: " + n, TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, 10000));
    }

    @Test
    public void quitGoesOfflineBeforeTheProcessEnds() throws Exception {
        MainActivity main = openMainAs("zhangsan", "pass123");
        assertTrue(server.store().online.contains("10001"));
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException, so
        // the quit path returns to the test instead of ending the JVM.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        try {
            System.setSecurityManager(noExit); // Java 17 allows it
        } catch (UnsupportedOperationException e) {
            // JVMs that refuse setSecurityManager skip this test instead of failing it.
            Assume.assumeNoException(e);
        }
        try {
            main.onOptionsItemSelected(new RoboMenuItem(R.id.action_quite));
            fail("no System.exit");
        } catch (SecurityException e) {
            // The quit handler must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests can
            // exit normally.
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
        // The account was already offline by the time exit was called.
        assertFalse(server.store().online.contains("10001"));
    }

    @Test
    public void backKeepsTheAppInTheBackground() throws Exception {
        MainActivity main = openMainAsGuest();
        assertTrue(AppHelper.isForeground);
        // Back is consumed, yet the screen keeps running and the app only marks itself as not in
        // the foreground.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        assertFalse(AppHelper.isForeground);
    }
}
