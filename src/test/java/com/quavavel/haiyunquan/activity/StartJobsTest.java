/*
 * Launches StartActivity under different saved-config and server states and follows it to the
 * screen it opens. With no config, a refused login or the server down, it goes on to MainActivity
 * as a guest. A saved config with haslogin "0" logs in again, which registers a session on the
 * server and marks the user online; the heartbeat thread then starts when MainActivity opens.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** The launcher StartActivity, as a guest and with a saved login. */
@RunWith(AppTestRunner.class)
public class StartJobsTest extends ShellTestBase {

    @Test
    public void firstStartGoesOnAsGuest() throws Exception {
        // No config row exists yet, so there is nothing to log in with; the start still leaves a
        // row, with has_message "1".
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppHelper.loggedIn);
        assertEquals("1", first(configs().queryForAll()).getHas_message());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The guest MainActivity still builds four tabs and opens on cargo.
        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
        assertEquals("cargo", main.getTabHost().getCurrentTabTag());
    }

    /** Left and opened again before the start screen's second is over, it still goes on. */
    @Test
    public void startScreenLeftAndOpenedAgainGoesOn() {
        // The next screen is still awaited after the whole leave-and-return chain runs.
        Robolectric.buildActivity(StartActivity.class).setup().pause().stop().restart().resume();
        Intent next = awaitStarted(MainActivity.class, LoginActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLoginLogsInAgainAtStart() throws Exception {
        // User 10001 with the password the seed server accepts, and haslogin "0" to ask for a new
        // login.
        saveConfig("10001", "zhangsan", "pass123", "0");
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppHelper.loggedIn);
        assertTrue(server.store().online.contains("10001"));
        ConfigEntity saved = first(configs().queryForAll());
        // The session id the server handed out is kept both in AppHelper.labelText and in the
        // config row, and the server maps it back to 10001.
        assertEquals(AppHelper.labelText, saved.getSid());
        assertEquals("10001", server.store().sessions.get(saved.getSid()));
        assertEquals("1", saved.getOnline_status());
        // the session's heartbeat sleeps between its pings (240 s, longer than a test can wait for one)
        Field beat = MainActivity.class.getDeclaredField("mOnlineThread");
        beat.setAccessible(true);
        // Passing the MainActivity through opened lets the base class stop this heartbeat after
        // the test.
        Thread heartbeat = (Thread) beat.get(opened(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
        // TIMED_WAITING shows the thread has reached its sleep between pings.
        assertTrue(TestSupport.waitFor(() -> heartbeat.getState() == Thread.State.TIMED_WAITING, 5000));
    }

    @Test
    public void savedLoginRefusedGoesOnAsGuest() throws Exception {
        // A wrong password for 10001: the server refuses, the login-failed toast appears and the
        // user is not marked online.
        saveConfig("10001", "zhangsan", "changed", "0");
        startApp();
        awaitToast("登录失败，请检查网络设置");
        assertFalse(AppHelper.loggedIn);
        assertFalse(server.store().online.contains("10001"));
    }

    @Test
    public void serverUnreachableAtStartGoesOnAsGuest() throws Exception {
        saveConfig("10001", "zhangsan", "pass123", "0");
        // Stopping the server before launch makes the saved login fail at the connection, and the
        // start still opens MainActivity.
        BackendServer.stopShared();
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        awaitToast("登录失败，请检查网络设置");
        assertFalse(AppHelper.loggedIn);
    }
}
