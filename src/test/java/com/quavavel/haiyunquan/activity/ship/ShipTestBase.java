/*
 * Shared setup for the ship screen tests. Before each test it starts the backend, initialises the
 * process and the picture paths, and resets the static fields of AppHelper and the ship activities
 * so that nothing carries over from an earlier test. login signs in through ChartingApi and copies
 * the user into AppHelper.config. The other helpers open the ship screen, build row views, wait
 * for a dialog with a given title, and look up owner and follow entries in the server's store.
 */
package com.quavavel.haiyunquan.activity.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ShipActivity;
import com.quavavel.haiyunquan.activity.ShipAllSelectActivity;
import com.quavavel.haiyunquan.activity.ShipCollectActivity;
import com.quavavel.haiyunquan.activity.ShipMySelectActivity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** Start-up as StartActivity does it, login through ChartingApi.login, and the ship screens. */
abstract class ShipTestBase extends TestSupport {
    /**
     * Set in startApp. Tests change its store to seed or alter what the server returns.
     */
    BackendServer server;
    Application app;

    @Before
    public void startApp() {
        server = TestSupport.startBackend();
        app = initProcess();
        AppHelper.initShipPath();
        AppHelper.initHeadPath();
        AppHelper.loggedIn = false;
        AppHelper.labelText = null;
        AppHelper.sysId = null;
        AppHelper.currentUser = null;
        AppHelper.myShipTime = null;
        AppHelper.deletedShipIds = null;
        // isNewConfig true with myShipTime null makes the first my-tab load a full one, which the
        // my-ships sync test relies on.
        AppHelper.isNewConfig = true;
        AppHelper.config = new ConfigEntity();
        // The ship screen starts on the all tab unless a test switches it.
        ShipActivity.currentTab = "all";
        ShipAllSelectActivity.mQueryEntiy = null;
        ShipAllSelectActivity.mShips = null;
        ShipAllSelectActivity.hasNewShipAll = false;
        ShipMySelectActivity.mShips = null;
        ShipMySelectActivity.hasNewSelectMy = false;
        ShipMySelectActivity.hasNewSelectCollect = false;
        ShipCollectActivity.hasNewCollectCancel = false;
        ShipCollectActivity.collectCancelShipIds = null;
    }

    void login(String userName, String password) {
        // ChartingApi.login must return 0. The sys id it sets becomes the config's user id, and
        // the name and password are stored as given.
        assertEquals(0, ChartingApi.login(userName, password));
        AppHelper.config.setUser_id(AppHelper.sysId);
        AppHelper.config.setUser_name(userName);
        AppHelper.config.setPassword(password);
    }

    ShipActivity openShips() {
        return Robolectric.buildActivity(ShipActivity.class).setup().get();
    }

    /** The adapter's own view of row i, with its listeners. */
    static View row(Activity screen, int listId, int i) {
        // A null convertView makes the adapter build a fresh view with its listeners, so taps on
        // it reach the activity although it is not attached to the list.
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps a view of row i. */
    static void tapInRow(Activity screen, int listId, int i, int viewId) {
        row(screen, listId, i).findViewById(viewId).performClick();
        // Idling lets the work queued by the tap run before the caller checks.
        TestSupport.idle();
    }

    static AlertDialog awaitDialog(String title) {
        // Polls up to 8 seconds for the latest AlertDialog to be showing with exactly this title,
        // and fails the test otherwise. The one-element array carries the dialog out of the
        // lambda.
        AlertDialog[] found = new AlertDialog[1];
        assertTrue("dialog " + title, TestSupport.waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            found[0] = d;
            return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
        }, 8000));
        return found[0];
    }

    /** The server's owner entry of a ship. */
    Map<String, Object> userShip(String userId, String shipId) {
        // String.valueOf lets numeric and text ids compare alike. Returns null when no entry
        // matches.
        for (Map<String, Object> us : server.store().userShips) {
            if (String.valueOf(us.get("UserId")).equals(userId) && String.valueOf(us.get("ShipId")).equals(shipId)) {
                return us;
            }
        }
        return null;
    }

    /**
     * True when the store holds an attention entry for this user and ship.
     */
    boolean follows(String userId, String shipId) {
        for (Map<String, Object> a : server.store().attentions) {
            if (String.valueOf(a.get("UserId")).equals(userId) && String.valueOf(a.get("ShipId")).equals(shipId)) {
                return true;
            }
        }
        return false;
    }
}
