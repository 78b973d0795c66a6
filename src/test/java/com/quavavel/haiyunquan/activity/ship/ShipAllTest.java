/*
 * Tests the all-ships tab: paging, following a ship, the owners dialog and read-only fleet
 * details. Each test seeds or edits the shared server store, then opens the tab through
 * ShipTestBase helpers such as openShips, tab, rows and tapInRow, and waits for the resulting
 * toast, dialog or started intent. Paging is driven by calling the activity's onScroll with
 * hand-picked positions. findList and find locate the list inside dialogs by walking the view
 * tree.
 */
package com.quavavel.haiyunquan.activity.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ChatDetailActivity;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;
import com.quavavel.haiyunquan.activity.ShipActivity;
import com.quavavel.haiyunquan.activity.ShipAllActivity;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The all-ships list. */
@RunWith(AppTestRunner.class)
public class ShipAllTest extends ShipTestBase {

    /** 25 ships: pages of 20, the end of the list, then a refresh (footer tab tapped again). */
    @Test
    public void browsesPageByPageAndRefreshesAfterTheEnd() {
        // The store holds 3 ships; 22 copies of ship 2003 under ids 2100 to 2121 bring the total
        // to 25, that is one full page of 20 and a second page of 5.
        Map<String, Object> seed = server.store().ships.get("2003");
        for (int i = 0; i < 22; i++) {
            Map<String, Object> copy = new LinkedHashMap<>(seed);
            copy.put("ShipId", String.valueOf(2100 + i));
            copy.put("NameCN", "测试船" + i);
            server.store().ships.put(String.valueOf(2100 + i), copy);
        }
        ShipAllActivity all = tab(openShips(), "all");
        ListView list = all.findViewById(R.id.listView_ship_all);
        rows(all, R.id.listView_ship_all, 20);
        assertEquals("海运一号", text(row(all, R.id.listView_ship_all, 0), R.id.textView_ship_all_namecn));

        // A first visible row of 12 plus 8 visible rows reaches the total of 20, which counts as
        // the bottom of the list and loads the next page.
        all.onScroll(list, 12, 8, 20);
        rows(all, R.id.listView_ship_all, 25);
        // At 17 + 8 = 25 the list is at the bottom again, but the server has nothing more, so the
        // end-of-list toast appears.
        all.onScroll(list, 17, 8, 25);
        awaitToast("没有更多的船舶");
        // A further scroll at the end must not add rows; the count stays at 25.
        all.onScroll(list, 17, 8, 25);
        assertEquals(25, list.getAdapter().getCount());

        // Removing ids 2100 to 2109 leaves 15 ships, so the refresh must reload from the first
        // page instead of keeping the old 25.
        for (int i = 0; i < 10; i++) {
            server.store().ships.remove(String.valueOf(2100 + i));
        }
        all.sendBroadcast(new Intent("com.quavavel.haiyunquan.shipallcast").putExtra("action_type", "refresh"));
        rows(all, R.id.listView_ship_all, 15);
    }

    @Test
    public void followsAShipFromTheList() {
        login("lisi", "pass456");
        ShipAllActivity all = tab(openShips(), "all");
        rows(all, R.id.listView_ship_all, 3);
        // Row 2 holds ship 2003, which user 10002 does not follow before the tap.
        assertTrue(!follows("10002", "2003"));
        tapInRow(all, R.id.listView_ship_all, 2, R.id.linearLayout_ship_all_collect);
        awaitToast("收藏成功");
        assertTrue(follows("10002", "2003"));
        ListView list = all.findViewById(R.id.listView_ship_all);
        // The row's entity is updated in place after a successful follow.
        assertEquals("1", ((ShipEntity) list.getAdapter().getItem(2)).getIs_attention());

        // Following it twice: the server answers 2, the toast tells of a failure.
        ((ShipEntity) list.getAdapter().getItem(2)).setIs_attention("0");
        tapInRow(all, R.id.listView_ship_all, 2, R.id.linearLayout_ship_all_collect);
        awaitToast("收藏失败");
    }

    @Test
    public void showsOwnersOpensOneAndShowsDetailsOfEachOwner() {
        // A copy of user 10001's entry for ship 2002 is made for user 10002, with its own DWT, so
        // that ship gets a second entry and the viewer's own entry can be told apart by 4321.
        Map<String, Object> second = new LinkedHashMap<>(userShip("10001", "2002"));
        second.put("UserId", "10002");
        second.put("ActualDWT", 4321);
        server.store().userShips.add(second);
        login("lisi", "pass456");
        ShipActivity ships = openShips();
        ShipAllActivity all = tab(ships, "all");
        rows(all, R.id.listView_ship_all, 3);
        // Row 0 belongs to a different ship, which still lists one owner.
        assertEquals("所有人(1)", text(row(all, R.id.listView_ship_all, 0), R.id.textView_item_ship_all_owner));

        tapInRow(all, R.id.listView_ship_all, 0, R.id.linearLayout_ship_all_owner);
        AlertDialog owners = awaitDialog("船东/经营人/揽货人");
        ListView ownerList = findList(owners);
        assertEquals(1, ownerList.getAdapter().getCount());
        // Picking the only owner opens a chat with that user, whose id travels in the serialized
        // UserEntity.
        ownerList.performItemClick(ownerList.getAdapter().getView(0, null, ownerList), 0, 0);
        Intent chat = awaitStarted(ChatDetailActivity.class);
        UserEntity owner = (UserEntity) chat.getBundleExtra("bundle").getSerializable("user_entity");
        assertEquals("10001", owner.getUser_id());

        tapInRow(all, R.id.listView_ship_all, 1, R.id.linearLayout_ship_all_info);
        Intent info = awaitStarted(MyFleetDetailActivity.class);
        assertEquals("info", info.getStringExtra("type"));
        assertEquals("2002", ((ShipEntity) info.getSerializableExtra("shipEntity")).getShip_id());

        // Read-only details, first of the viewer's own entry: the owner row opens the owners,
        // picking one shows its operations.
        MyFleetDetailActivity detail = Robolectric.buildActivity(MyFleetDetailActivity.class, info).setup().get();
        // The details load in the background, so the check polls until row 1 exists and shows the
        // viewer's own DWT.
        assertTrue("details", TestSupport.waitFor(() -> {
            ListView page = detail.findViewById(R.id.listView_my_fleet_details_operations);
            return page != null && page.getAdapter() != null && page.getAdapter().getCount() > 1
                    && "4321".equals(text(page.getAdapter().getView(1, null, page), R.id.textView_status_list_item_my_fleet_details_operations));
        }, 8000));
        ListView operations = detail.findViewById(R.id.listView_my_fleet_details_operations);
        // Row 0 is the owner row; clicking it opens a dialog that lists both entries for the ship.
        operations.performItemClick(null, 0, 0);
        ListView ownerRows = findList((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(2, ownerRows.getAdapter().getCount());
        // Choosing the first entry swaps the rows to that owner's operations, and idling lets the
        // list redraw before its rows are read.
        ownerRows.performItemClick(null, 0, 0);
        TestSupport.idle();
        assertEquals("张三", text(operations.getAdapter().getView(0, null, operations), R.id.textView_title_list_item_my_fleet_details_operations1));
        assertEquals("7900", text(operations.getAdapter().getView(1, null, operations), R.id.textView_status_list_item_my_fleet_details_operations));
    }

    /**
     * Polls for up to 2000 ms because the dialog's list can be filled after it is shown; returns
     * null if none appears.
     */
    static ListView findList(AlertDialog dialog) {
        ListView[] found = new ListView[1];
        TestSupport.waitFor(() -> {
            found[0] = find(dialog.getWindow().getDecorView());
            return found[0] != null;
        }, 2000);
        return found[0];
    }

    /**
     * Depth-first search of the view tree. A ListView with no adapter, or with an ArrayAdapter, is
     * skipped, so the first list backed by another adapter type is returned.
     */
    static ListView find(android.view.View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null
                && !(((ListView) v).getAdapter() instanceof android.widget.ArrayAdapter)) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = find(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
