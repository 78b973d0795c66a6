/*
 * Checks the update flow against the Version and Intro the server reports. MainActivity asks for a
 * check on its first cargo load or on an "update" broadcast, and AboutActivity asks from its
 * button. A newer version shows a dialog whose message is the Intro. Accepting downloads HYQ.apk
 * into AppHelper.updatePath and starts the package installer on it; declining, no newer version or
 * an unreachable server end as each test asserts.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The update check, automatic from MainActivity and by hand from About's "check for update": dialog, download, installer. */
@RunWith(AppTestRunner.class)
public class UpdateJobsTest extends ShellTestBase {

    /**
     * Writes the version the server reports and the text shown in the offer dialog.
     */
    void serverVersion(String version, String intro) {
        server.store().version.put("Version", version);
        server.store().version.put("Intro", intro);
    }

    /**
     * Polls up to ten seconds because the check answers asynchronously, then returns the newest
     * alert dialog.
     */
    static AlertDialog awaitDialog() {
        assertTrue("dialog", TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void assertInstallerGetsTheDownload() {
        Intent install = awaitStarted(); // any screen: the installer has no component
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(AppHelper.updatePath + "HYQ.apk");
        assertEquals("file://" + apk, install.getData().toString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedAtTheCheck() throws Exception {
        // Deleting any earlier download makes the size check prove this run's download.
        new File(AppHelper.updatePath + "HYQ.apk").delete();
        serverVersion("2.3", "修复若干问题");
        MainActivity main = openMainAsGuest(); // the cargo list's first load asks for the check
        AlertDialog offer = awaitDialog();
        assertEquals("修复若干问题", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstallerGetsTheDownload();
        // Accepting the update also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateCancelledClosesTheApp() throws Exception {
        serverVersion("3.0", "必须更新");
        MainActivity main = openMainAsGuest();
        // The broadcast that asks MainActivity for a check, sent on top of the first-load one.
        app.sendBroadcast(new Intent("com.quavavel.haiyunquan.maincast").putExtra("action_type", "update"));
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal's work run before the check; with 3.0 on the server, declining
        // closes MainActivity.
        TestSupport.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        MainActivity main = openMainAsGuest();
        app.sendBroadcast(new Intent("com.quavavel.haiyunquan.maincast").putExtra("action_type", "update"));
        // No version is set here, so the seeded one is reported; the sleep and idle give both the
        // first-load check and the broadcast's check time to answer before asserting that no
        // dialog was built.
        Thread.sleep(1000);
        TestSupport.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }

    AboutActivity checkOnAbout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.button_system_update).performClick();
        return about;
    }

    @Test
    public void aboutOffersTheNewerVersionAndInstallsIt() throws Exception {
        // A leftover file would let the size check pass without a download.
        new File(AppHelper.updatePath + "HYQ.apk").delete();
        serverVersion("2.3", "新版本");
        checkOnAbout();
        AlertDialog offer = awaitDialog();
        assertEquals("新版本", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertInstallerGetsTheDownload();
    }

    @Test
    public void aboutWithoutNewerVersionSaysSo() throws Exception {
        // 2.2 is not newer, so the toast appears and no alert dialog is built.
        serverVersion("2.2", "旧版本");
        checkOnAbout();
        awaitToast("无版本更新");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutWithServerUnreachableSaysUpdateFailed() throws Exception {
        BackendServer.stopShared();
        checkOnAbout();
        awaitToast("更新失败，请检查网络设置");
    }

    /**
     * Local overload typed to ShadowAlertDialog, which gives the tests getMessage.
     */
    static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
        return org.robolectric.Shadows.shadowOf(d);
    }
}
