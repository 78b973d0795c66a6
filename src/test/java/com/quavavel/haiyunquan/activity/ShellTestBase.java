package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.map.HttpHelper;
import com.quavavel.haiyunquan.util.AppHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** A fresh process as far as the shell is concerned: seed server, no saved config, no stored messages. */
public abstract class ShellTestBase extends TestSupport {
    protected BackendServer server;
    protected Application app;
    final List<MainActivity> opened = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        server = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // what StartActivity.initVars sets up for the process
        HttpHelper.init(app);
        AppHelper.initUpdatePath();
        AppHelper.initHeadPath();
        AppHelper.initCargoPath();
        AppHelper.statusFlag = "1";
        AppHelper.loggedIn = false;
        AppHelper.autoLogin = false;
        AppHelper.labelText = null;
        AppHelper.sysId = null;
        AppHelper.currentUser = null;
        AppHelper.config = null;
        AppHelper.messageTick = "0";
        AppHelper.lastMsgId = 0;
        AppHelper.userId = null;
        AppHelper.hasNewMessage = AppHelper.hasNewCargo = AppHelper.showMessageTab = AppHelper.exitOnResume = false;
        AppHelper.cargoTabActive = true;
        AppHelper.cargoTab = "all";
        ShipActivity.currentTab = "all";
        AppHelper.shipTabActive = false;
        AppHelper.isUpdateDownloaded = false;
        AppHelper.needRefreshMessages = false;
        AppHelper.silent = false;
        // The database file is shared by every test JVM: the shell's tables start empty here.
        DatabaseHelper.prepareDatabaseFile(app, 0);
        DatabaseHelper.init(app);
        configs().deleteBuilder().delete();
        messages().deleteBuilder().delete();
    }

    /** Ends the heartbeats of the sessions opened here, so no later test gets their pings. */
    @After
    public void stopHeartbeats() throws Exception {
        for (MainActivity main : opened) {
            main.threadStop();
            if (heartbeat(main) != null) {
                heartbeat(main).interrupt();
            }
        }
    }

    static Thread heartbeat(MainActivity main) {
        try {
            Field thread = MainActivity.class.getDeclaredField("mOnlineThread");
            thread.setAccessible(true);
            return (Thread) thread.get(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the 消息 tab and waits for its first sync; the tab's conversation list. */
    static ListView openMessageTab(MainActivity main) {
        MainJobsTest.tab(main, "relativeLayout_footer_tab_msg").performClick();
        MessageActivity tab = (MessageActivity) main.getLocalActivityManager().getActivity("message");
        assertTrue(waitFor(() -> tab.findViewById(R.id.layout_message_loadingbox).getVisibility() == View.GONE, 10000));
        return tab.findViewById(R.id.listView_messageList);
    }

    static Dao<ConfigEntity, Integer> configs() throws Exception {
        return DatabaseHelper.getDao(null, ConfigEntity.class);
    }

    static Dao<MessageEntity, Integer> messages() throws Exception {
        return DatabaseHelper.getDao(null, MessageEntity.class);
    }

    /** A saved config as LoginTask leaves it; haslogin "0" asks StartActivity to log in again. */
    static ConfigEntity saveConfig(String userId, String userName, String password, String haslogin) throws Exception {
        ConfigEntity c = new ConfigEntity();
        c.setUser_id(userId);
        c.setUser_name(userName);
        c.setPassword(password);
        c.setHaslogin(haslogin);
        c.setHas_message("0");
        c.setTick("0");
        configs().create(c);
        return c;
    }

    /** Launches StartActivity and follows it to the screen it opens. */
    Intent startApp() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return awaitStarted(MainActivity.class, LoginActivity.class);
    }

    /** Logs in on LoginActivity (reached from the guest start) and opens the MainActivity it starts. */
    protected MainActivity openMainAs(String user, String password) throws Exception {
        return mainAs(user, password).get();
    }

    ActivityController<MainActivity> mainAs(String user, String password) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login(user, password));
        opened(main.setup().get());
        return main;
    }

    /** Logs in on LoginActivity; the intent of the MainActivity it starts. */
    Intent login(String user, String password) throws Exception {
        typeLogin(user, password);
        return awaitStarted(MainActivity.class);
    }

    /** LoginActivity as it opens after a start (StartActivity leaves a config row), user and password typed, 登录 tapped. */
    LoginActivity typeLogin(String user, String password) throws Exception {
        if (configs().countOf() == 0) {
            saveConfig(null, null, null, null);
        }
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText_login_username)).setText(user);
        ((EditText) screen.findViewById(R.id.editText_login_password)).setText(password);
        screen.findViewById(R.id.button_login).performClick();
        return screen;
    }

    /** MainActivity after the guest start. */
    MainActivity openMainAsGuest() {
        return opened(Robolectric.buildActivity(MainActivity.class, startApp()).setup().get());
    }

    MainActivity opened(MainActivity main) {
        opened.add(main);
        return main;
    }

    /** The app's broadcasts so far with this action and action_type. */
    int broadcasts(String action, String type) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction()) && type.equals(i.getStringExtra("action_type"))) {
                n++;
            }
        }
        return n;
    }

    static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
