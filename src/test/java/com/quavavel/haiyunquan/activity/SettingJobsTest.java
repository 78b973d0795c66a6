/*
 * Drives SettingActivity after a real login against the test backend and checks what it stores.
 * The alert boxes and the friend-visibility choice are written to the local config row when the
 * screen is left by its back button or the back key. The visibility choice also goes to the
 * server, and the download button refills local messages from the server. Each test reads the
 * stored result through saved, and the visibility tests first wait for the box to show the
 * server's value.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.widget.CheckBox;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** T1-T3: SettingActivity. */
@RunWith(AppTestRunner.class)
public class SettingJobsTest extends ShellTestBase {

    /**
     * Logs in first so the screen opens for a signed-in user with a config row; the MainActivity
     * intent that login returns is not used, and the settings screen is built without an intent.
     */
    SettingActivity openSettingsAs(String user, String password) throws Exception {
        login(user, password);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Applies the getter to the first config row. Checked exceptions and an empty table (first
     * gives null, so the getter throws) both surface as AssertionError, so the lambdas need no
     * throws clause.
     */
    static String saved(java.util.function.Function<com.quavavel.haiyunquan.entity.ConfigEntity, String> field) {
        try {
            return field.apply(first(configs().queryForAll()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void alertChoiceIsSavedOnLeaving() throws Exception {
        SettingActivity screen = openSettingsAs("zhangsan", "pass123");
        CheckBox voice = screen.findViewById(R.id.checkBox_settting_msg_voice);
        CheckBox vibrate = screen.findViewById(R.id.checkBox_settting_msg_vibrator);
        // The state right after login: voice off, vibrate on.
        assertFalse(voice.isChecked());
        assertTrue(vibrate.isChecked());
        voice.performClick();
        screen.findViewById(R.id.button_setting_back).performClick();
        assertTrue(screen.isFinishing());
        // With voice and vibrate both on, the stored code is "3".
        assertEquals("3", saved(c -> c.getMsg_voice()));

        // A fresh screen over the same config row; its vibrate box is toggled here.
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkBox_settting_msg_vibrator)).performClick();
        // any other key, a volume key say, is left to the system
        assertFalse(screen.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
        // The unhandled volume key must not finish the screen, so the save checked next comes from
        // the back key alone.
        assertFalse(screen.isFinishing());
        // A null event is accepted for the back key, which saves as the back button does; after
        // the vibrate toggle the stored code is "1".
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals("1", saved(c -> c.getMsg_voice()));
    }

    @Test
    public void friendVisibilityIsSavedLocallyAndOnTheServer() throws Exception {
        SettingActivity screen = openSettingsAs("zhangsan", "pass123");
        CheckBox yes = screen.findViewById(R.id.checkBox_settting_friend_yes);
        assertTrue(TestSupport.waitFor(yes::isChecked, 8000)); // the setting as the server gives it
        screen.findViewById(R.id.checkBox_settting_friend_no).performClick();
        // The two visibility boxes act as a pair: ticking no clears yes.
        assertFalse(((CheckBox) screen.findViewById(R.id.checkBox_settting_friend_yes)).isChecked());
        screen.findViewById(R.id.button_setting_back).performClick();
        // The local row changes at once, while the server's record of user 10001 is updated
        // asynchronously, hence the wait of up to ten seconds.
        assertEquals("1", saved(c -> c.getFriend_type()));
        assertTrue(TestSupport.waitFor(() -> Integer.valueOf(1).equals(server.store().user("10001").get("FriendType")), 10000));
    }

    @Test
    public void friendVisibilityWithServerUnreachableSaysSaveFailed() throws Exception {
        SettingActivity screen = openSettingsAs("zhangsan", "pass123");
        CheckBox yes = screen.findViewById(R.id.checkBox_settting_friend_yes);
        assertTrue(TestSupport.waitFor(yes::isChecked, 8000)); // the server's setting first
        screen.findViewById(R.id.checkBox_settting_friend_no).performClick();
        // The server goes down only after the choice is made, so just the save on leaving fails.
        BackendServer.stopShared();
        screen.findViewById(R.id.button_setting_back).performClick();
        awaitToast("保存设置失败");
    }

    @Test
    public void downloadChatHistoryReplacesTheLocalMessages() throws Exception {
        SettingActivity screen = openSettingsAs("zhangsan", "pass123");
        screen.findViewById(R.id.button_setting_msg_download).performClick();
        // The progress dialog is shown at once and hides when the download ends; ten seconds is
        // the test's limit for the whole download.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.waitFor(() -> !dialog.isShowing(), 10000));
        // Message 9002 arrives with sender and receiver names and an unread flag of "0", and 9001
        // with its text.
        MessageEntity mine = MainJobsTest.stored(9002);
        assertEquals("张三", mine.getFrom_name());
        assertEquals("李四", mine.getTo_name());
        assertEquals("0", mine.getIs_read());
        assertEquals("张总，秦皇岛的煤有船吗？", MainJobsTest.stored(9001).getContent());
        // The download also sets the flag asking message lists to reload.
        assertTrue(AppHelper.needRefreshMessages);
    }
}
