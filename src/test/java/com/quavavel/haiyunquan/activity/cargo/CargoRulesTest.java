/*
 * Checks the rules the cargo lists rest on, with CargoTestBase starting a backend and resetting
 * the AppHelper statics before each test. The list tests change the server's in-memory store, log
 * in through ChartingApi, open the cargo screen's "all" tab and then check its rows, toasts,
 * dialogs or the cargo saved in the local database. The date test needs no login and works only on
 * the publish screen's date wheels.
 */
package com.quavavel.haiyunquan.activity.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.CargoPublishActivity;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the cargo lists rest on: the filter's bounds, the incremental merge, failures. */
@RunWith(AppTestRunner.class)
public class CargoRulesTest extends CargoTestBase {

    /** The filter's quantity bounds are inclusive on the fetched list, as on the Select screen. */
    @Test
    public void filterBoundsAreInclusive() {
        // Two quantities sit on the bounds (10000, 20000) and two lie one past them (9999, 20001),
        // so only the inclusive reading keeps exactly the two on the bounds.
        for (int quantity : new int[] {9999, 10000, 20000, 20001}) {
            addServerCargo("10003", "q" + quantity, quantity);
        }
        CargoEntity filter = new CargoEntity();
        filter.setType("all");
        filter.setQuantity_min("10000");
        filter.setQuantity_max("20000");
        // Set before the screen opens so that the first load of the all tab already applies the
        // filter.
        AppHelper.cargoFilter = filter;
        login("zhangsan", "pass123");
        Activity all = tab(openCargo(), "all");
        // Four rows are expected, which are the four names checked below, so the 9999 and 20001
        // cargo must be absent.
        rows(all, R.id.listView_cargo_all, 4);
        for (String kept : new String[] {"煤炭", "矿石", "q10000", "q20000"}) {
            assertTrue(kept, rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, kept) >= 0);
        }
    }

    /** The publish date's day wheel has 29 February in a leap year, whichever of year and month turns last. */
    @Test
    public void publishDateOffersTheLeapDay() {
        CargoPublishActivity publish = Robolectric.buildActivity(CargoPublishActivity.class).setup().get();
        // The year index is counted from 2013, so 2028 - 2013 = 15 picks 2028; month index 1 is
        // February and day index 28 is the 29th day, giving "2028-2-29".
        pick(publish, R.id.editText_cargo_time, R.id.year, 2028 - 2013, R.id.month, 1, R.id.day, 28);
        assertEquals("2028-2-29", text(publish, R.id.editText_cargo_time));
        // This time the month turns before the year, so the day wheel must gain its 29th day when
        // a leap year is chosen after February.
        pick(publish, R.id.editText_cargo_time, R.id.month, 1, R.id.year, 2032 - 2013, R.id.day, 28);
        assertEquals("2032-2-29", text(publish, R.id.editText_cargo_time));
    }

    /** An incremental fetch drops the cargo deleted on the server from the list and the database. */
    @Test
    public void incrementalFetchDropsDeletedCargo() {
        login("zhangsan", "pass123");
        rows(tab(openCargo(), "all"), R.id.listView_cargo_all, 4);
        // Waits for the list's own delayed save so the database holds the four rows before the
        // server changes under it.
        awaitSaved("all", 4);
        for (String id : new String[] {"3001", "3003"}) {
            serverCargo(id).put("IsDelete", 1);
            // A fresh stamp makes the deletion newer than anything the first fetch saw, so an
            // incremental fetch returns it.
            serverCargo(id).put("Stamp", server.store().stamp());
        }
        // With isNewConfig false the second open fetches only the changes instead of starting
        // again from the server.
        AppHelper.isNewConfig = false;
        Activity all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 2);
        // Cargo 3001 carries "煤炭", so its row must be gone.
        assertEquals(-1, rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "煤炭"));
        Set<String> kept = new TreeSet<>(Set.of("3002", "3004"));
        assertTrue(TestSupport.waitFor(() -> kept.equals(localCargo("all").stream()
                .map(CargoEntity::getCargo_id).collect(Collectors.toCollection(TreeSet::new))), 8000));
    }

    /** With the server unreachable the list says so and stays empty. */
    @Test
    public void serverUnreachable() {
        login("zhangsan", "pass123");
        server.stop();
        try {
            Activity all = tab(openCargo(), "all");
            awaitToast("加载数据失败，请检查网络设置");
            ListAdapter adapter = ((android.widget.ListView) all.findViewById(R.id.listView_cargo_all)).getAdapter();
            // A failed load may leave the list with no adapter at all, so either case counts as
            // empty.
            assertTrue(adapter == null || adapter.getCount() == 0);
        } finally {
            // Restarts the backend even when an assertion fails, so `server` again refers to a
            // running backend.
            server = TestSupport.startBackend();
        }
    }

    /** A report the server refuses (already reported elsewhere) shows the failure, counts stay. */
    @Test
    public void refusedReportShowsFailure() {
        login("zhangsan", "pass123");
        Activity all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 4);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("CargoId", "3001");
        report.put("UserId", "10001");
        // A report of 3001 already on the server makes it refuse the one sent from the screen.
        server.store().reports.add(report);
        int row = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "煤炭");
        tapInRow(all, R.id.listView_cargo_all, row, R.id.linearLayout_cargo_all_report);
        // Tapping report first asks for confirmation, and the positive button sends the report.
        assertTrue(TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 8000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("举报失败");
        // Still one report of 3001 shows that the refused report added nothing on the server.
        assertEquals(1, server.store().reports.stream().filter(r -> "3001".equals(r.get("CargoId"))).count());
    }
}
