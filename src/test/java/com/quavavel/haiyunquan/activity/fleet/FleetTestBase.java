/*
 * Sets up each fleet test. Before every test it starts the backend, initialises the process and
 * the AppHelper ship and head paths, stores the credentials in a fresh ConfigEntity, and logs in,
 * failing at once unless login returns 0. Subclasses then open MyFleetDetailActivity through
 * openDetail and read or tap list rows built straight from the adapters.
 */
package com.quavavel.haiyunquan.activity.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Start-up as StartActivity does it, login of zhangsan (owner of ships 2001, 2002) through ChartingApi.login. */
abstract class FleetTestBase extends TestSupport {
    /**
     * A new backend per test. ship() reads its ship records by id.
     */
    BackendServer server;
    Application app;

    @Before
    public void startApp() {
        server = TestSupport.startBackend();
        app = initProcess();
        AppHelper.initShipPath();
        AppHelper.initHeadPath();
        // A new ConfigEntity is assigned per test, so no credentials carry over from an earlier
        // test.
        AppHelper.config = new ConfigEntity();
        AppHelper.config.setUser_name("zhangsan");
        AppHelper.config.setPassword("pass123");
        assertEquals(0, ChartingApi.login("zhangsan", "pass123"));
    }

    /** MyFleetDetailActivity as the ship lists open it ("info" or "update"), its pages loaded. */
    ActivityController<MyFleetDetailActivity> openDetail(String shipId, String authed, String type) {
        // Only the ship id and the authed flag are set on the ShipEntity passed as "shipEntity".
        // The "type" extra selects "info" or "update" mode.
        ShipEntity ship = new ShipEntity();
        ship.setShip_id(shipId);
        ship.setAuthed(authed);
        Intent intent = new Intent(app, MyFleetDetailActivity.class).putExtra("shipEntity", ship).putExtra("type", type);
        ActivityController<MyFleetDetailActivity> c = Robolectric.buildActivity(MyFleetDetailActivity.class, intent).setup();
        // The pages fill in later, so the wait (up to 8 s) runs until the basic list has its 23
        // rows and row 1, the ship name, is no longer empty.
        assertTrue("detail pages", TestSupport.waitFor(() -> {
            ListView basic = c.get().findViewById(R.id.listView_my_fleet_details_basic);
            return basic != null && basic.getAdapter() != null && basic.getAdapter().getCount() == 23
                    && !"".equals(cell(basic, 1, R.id.textView_status_list_item_my_fleet_details_basic));
        }, 8000));
        return c;
    }

    /** Text of view id in the row the list's adapter makes for position. */
    static String cell(ListView list, int position, int id) {
        // getView with a null convertView builds a fresh row, so the text reflects the adapter's
        // current data, not a recycled view.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /** Taps row position of the list as a user would. */
    static void tapRow(ListView list, int position) {
        // The fresh row view is passed as the clicked view, and the position doubles as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.idle();
    }

    Map<String, Object> ship(String shipId) {
        return server.store().ships.get(shipId);
    }
}
