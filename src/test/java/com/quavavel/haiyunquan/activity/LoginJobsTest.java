/*
 * Checks the outcomes of LoginActivity: a right password, a wrong one, an empty field, a stopped
 * server, and a form filled from a saved config row. Success is judged by four things:
 * MainActivity starting, AppHelper's login fields, the server's online set and session map, and
 * the ConfigEntity row stored locally.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** LoginActivity with user name and password. */
@RunWith(AppTestRunner.class)
public class LoginJobsTest extends ShellTestBase {

    @Test
    public void rightPasswordOpensMainAndSavesTheLogin() throws Exception {
        LoginActivity screen = typeLogin("zhangsan", "pass123");
        awaitStarted(MainActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(AppHelper.loggedIn);
        assertEquals("张三", AppHelper.currentUser.getName());
        assertTrue(server.store().online.contains("10001"));
        ConfigEntity saved = first(configs().queryForAll());
        assertEquals("zhangsan", saved.getUser_name());
        // Right after a login the saved haslogin is "0"; MainJobsTest sees "1" once the user has
        // logged out.
        assertEquals("0", saved.getHaslogin());
        // The sid saved locally must map to user 10001 in the server's sessions.
        assertEquals("10001", server.store().sessions.get(saved.getSid()));
    }

    @Test
    public void savedLoginFillsTheForm() throws Exception {
        // The saved row is written before the screen is built, so onCreate reads it into the two
        // fields.
        saveConfig("10002", "lisi", "pass456", "1");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("lisi", ((EditText) screen.findViewById(R.id.editText_login_username)).getText().toString());
        assertEquals("pass456", ((EditText) screen.findViewById(R.id.editText_login_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsItsToastAndStays() throws Exception {
        LoginActivity screen = typeLogin("zhangsan", "wrong");
        awaitToast("用户名密码错误，请重新登录");
        assertFalse(screen.isFinishing());
        // No activity start was recorded, so the screen stayed on the login form.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(AppHelper.loggedIn);
    }

    @Test
    public void serverUnreachableShowsTheNetworkToast() throws Exception {
        // With the shared server stopped, the login request cannot connect, and the app shows its
        // network toast.
        BackendServer.stopShared();
        LoginActivity screen = typeLogin("zhangsan", "pass123");
        awaitToast("登录失败,请检查网络设置");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAsk() throws Exception {
        // An empty password alone is enough to get the prompt for both fields.
        typeLogin("zhangsan", "");
        awaitToast("请输入用户名和密码");
    }
}
