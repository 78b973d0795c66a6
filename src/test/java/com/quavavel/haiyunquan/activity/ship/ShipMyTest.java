/*
 * Exercises the my-ships tab of the ship screen against the test backend for user zhangsan. It
 * covers loading and later syncing, putting a ship into a group, listing followers, setting and
 * cancelling a free port, filtering locally and refreshing pictures. Each test logs in, opens
 * ShipActivity and switches to the my tab with its radio button. It then drives row views and
 * dialogs, checking both the screen and the owner entries in the server's store. Local storage is
 * read through ShipCollectTest.stored and polled with TestSupport.waitFor for up to 8 seconds
 * rather than read once.
 */
package com.quavavel.haiyunquan.activity.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ChatDetailActivity;
import com.quavavel.haiyunquan.activity.ShipActivity;
import com.quavavel.haiyunquan.activity.ShipMyActivity;
import com.quavavel.haiyunquan.activity.ShipMySelectActivity;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** My ships (zhangsan owns 2001, free at 上海, in group 21, and 2002). */
@RunWith(AppTestRunner.class)
public class ShipMyTest extends ShipTestBase {

    /**
     * Id of the my-ships ListView that the helpers and assertions here read rows from.
     */
    static final int LIST = R.id.listView_ship_my;

    /**
     * Needs a prior login. It builds a new ship screen, switches to the my tab and expects exactly
     * two rows through rows. Once a ship has been dropped, openMyTab is used instead.
     */
    ShipMyActivity openMy() {
        ShipActivity ships = openShips();
        ships.findViewById(R.id.radioButton_ship_my).performClick();
        ShipMyActivity my = tab(ships, "my");
        rows(my, LIST, 2);
        return my;
    }

    /**
     * Reads the entity behind row i straight from the adapter, so the check sees the data order
     * and not a rendered view.
     */
    static ShipEntity ship(ShipMyActivity my, int i) {
        return (ShipEntity) ((ListView) my.findViewById(LIST)).getAdapter().getItem(i);
    }

    /** A free status older than 15 days ends; reopened, the list syncs since the last load and a ship the server dropped goes. */
    @Test
    public void syncsSinceTheLastLoadEndingOldFreeStatusAndDroppingDeletedShips() {
        login("zhangsan", "pass123");
        // The server's owner entry for 2001 gets an UpdateTime 20 days back in the server's text
        // format, so the first full load must end its free status.
        String old = LocalDateTime.now().minusDays(20).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        userShip("10001", "2001").put("UpdateTime", old);
        ShipMyActivity my = openMy(); // a full load: the free status set 20 days ago has ended
        assertEquals("未设置待揽货", text(row(my, LIST, 0), R.id.textView_ship_my_free_port));
        assertEquals("关注人(2)", text(row(my, LIST, 0), R.id.textView_item_ship_my_fans_num));
        // The full load records myShipTime, the point the later reopen syncs from.
        assertTrue(AppHelper.myShipTime != null);
        assertTrue("stored", TestSupport.waitFor(() -> ShipCollectTest.stored("my").size() == 2, 8000));

        // As after a restart of the same user: the stored rows are kept.
        AppHelper.isNewConfig = false;
        // With isNewConfig false, the reopen works from the stored rows. The ended status is
        // polled for on screen and in the stored first row, whose free_enable must become "0".
        ShipMyActivity reopened = openMy();
        assertTrue("expired", TestSupport.waitFor(() -> "未设置待揽货".equals(text(row(reopened, LIST, 0), R.id.textView_ship_my_free_port)), 8000));
        assertTrue("stored", TestSupport.waitFor(() -> "0".equals(ShipCollectTest.stored("my").get(0).getFree_enable()), 8000));

        // Marking 2002 deleted with a fresh store stamp puts the change into the next sync, which
        // must remove it from both the list and local storage.
        Map<String, Object> dropped = userShip("10001", "2002");
        dropped.put("IsDelete", 1);
        dropped.put("Stamp", server.store().stamp());
        // openMyTab is used here because openMy would expect two rows.
        my = openMyTab();
        rows(my, LIST, 1);
        assertEquals("2001", ship(my, 0).getShip_id());
        assertTrue("stored", TestSupport.waitFor(() -> ShipCollectTest.stored("my").size() == 1, 8000));
    }

    ShipMyActivity openMyTab() {
        ShipActivity ships = openShips();
        ships.findViewById(R.id.radioButton_ship_my).performClick();
        return tab(ships, "my");
    }

    @Test
    public void putsAShipIntoAnExistingGroupAndIntoANewOne() throws Exception {
        login("zhangsan", "pass123");
        ShipMyActivity my = openMy();
        // Row 1 is 2002. Confirming the group dialog without touching it files the ship under the
        // server's GroupId 21.
        tapInRow(my, LIST, 1, R.id.linearLayout_ship_my_group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ok).performClick();
        awaitToast("设置分组成功");
        assertEquals(21, userShip("10001", "2002").get("GroupId"));

        tapInRow(my, LIST, 1, R.id.linearLayout_ship_my_group);
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelView_ship_group)).setCurrentItem(1);
        // Wheel item 1 reveals the name field, as isShown confirms. Typing a name and confirming
        // creates a group with a new id.
        EditText name = dialog.findViewById(R.id.editText_ship_group);
        assertTrue(name.isShown());
        name.setText("油船");
        // Clears the earlier success toast so awaitToast cannot match it a second time.
        ShadowToast.reset();
        dialog.findViewById(R.id.button_ok).performClick();
        awaitToast("设置分组成功");
        // The new group's id must differ from 21, and the local group table must hold the typed
        // name under that id.
        String groupId = String.valueOf(userShip("10001", "2002").get("GroupId"));
        assertNotEquals("21", groupId);
        ShipGroupEntity mine = new ShipGroupEntity();
        mine.setSys_id("10001");
        mine.setType("my");
        mine.setGroup_id(groupId);
        // queryForMatchingArgs matches on the fields set on the probe entity: sys id, type "my"
        // and the group id.
        List<ShipGroupEntity> found = DatabaseHelper.getDao(my, ShipGroupEntity.class).queryForMatchingArgs(mine);
        assertEquals("油船", found.get(0).getGroup_name());
    }

    @Test
    public void showsFansOfAnAuthedShipAndOpensOne() {
        login("zhangsan", "pass123");
        ShipMyActivity my = openMy();
        // Row 1's ship gets a follower dialog with only a message. It is dismissed before row 0,
        // the authed ship, lists two followers.
        tapInRow(my, LIST, 1, R.id.linearLayout_ship_my_fans);
        AlertDialog refused = awaitDialog("关注人列表");
        assertTrue(refused.findViewById(android.R.id.message) != null);
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tapInRow(my, LIST, 0, R.id.linearLayout_ship_my_fans);
        AlertDialog fans = awaitDialog("关注人列表");
        ListView list = ShipAllTest.findList(fans);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the second follower starts ChatDetailActivity, with that user in the bundle's
        // user_entity extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chat = awaitStarted(ChatDetailActivity.class);
        assertEquals("10003", ((UserEntity) chat.getBundleExtra("bundle").getSerializable("user_entity")).getUser_id());
    }

    @Test
    public void setsAShipFreeAtAPortThenCancelsIt() {
        login("zhangsan", "pass123");
        ShipMyActivity my = openMy();
        // Checking the port box without choosing a port is refused with a toast, and the dialog
        // stays open.
        tapInRow(my, LIST, 1, R.id.linearLayout_ship_my_set);
        AlertDialog set = awaitDialog("设置为待揽货");
        ((CheckBox) set.findViewById(R.id.checkBox_item_ship_my_set_port)).setChecked(true);
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("请设置空船港口");
        assertTrue(set.isShowing());

        // The port button opens an area and port picker, where item 1 of each wheel is chosen. The
        // button text then names the port, which the server must store as FreePort and the row
        // must show after the "空船港-" prefix.
        Button port = set.findViewById(R.id.button_item_ship_my_set_port);
        port.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheelView_ship_area)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wheelView_ship_port)).setCurrentItem(1);
        picker.findViewById(R.id.button_ok).performClick();
        String chosen = port.getText().toString();
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("设置揽货成功");
        assertEquals(1, userShip("10001", "2002").get("FreeEnable"));
        assertEquals(chosen, userShip("10001", "2002").get("FreePort"));
        assertEquals("空船港-" + chosen, text(row(my, LIST, 1), R.id.textView_ship_my_free_port));

        // A second tap on the same row offers cancellation, which sets FreeEnable back to 0.
        tapInRow(my, LIST, 1, R.id.linearLayout_ship_my_set);
        awaitDialog("取消待揽货").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("取消揽货成功");
        assertEquals(0, userShip("10001", "2002").get("FreeEnable"));
        assertEquals("未设置待揽货", text(row(my, LIST, 1), R.id.textView_ship_my_free_port));
    }

    /** The local filter: by group, then authed and free, then cleared. */
    @Test
    public void filtersMyShipsByGroupAuthedAndFree() {
        login("zhangsan", "pass123");
        // The screen is kept in a controller so that pausing and resuming it makes the my tab show
        // each filter result.
        ActivityController<ShipActivity> shipsCtl = Robolectric.buildActivity(ShipActivity.class).setup();
        shipsCtl.get().findViewById(R.id.radioButton_ship_my).performClick();
        ShipMyActivity my = tab(shipsCtl.get(), "my");
        rows(my, LIST, 2);
        assertTrue("stored", TestSupport.waitFor(() -> ShipCollectTest.stored("my").size() == 2, 8000));
        // The type extra tells the filter screen which list it filters.
        Intent intent = new Intent(app, ShipMySelectActivity.class).putExtra("type", "my");

        ShipMySelectActivity select = Robolectric.buildActivity(ShipMySelectActivity.class, intent).setup().get();
        // Confirming the group picker untouched selects 沿海散货, 2001's group, so searching finishes
        // the filter screen and leaves only 2001.
        select.findViewById(R.id.editText_ship_my_select_group).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals("沿海散货", ((EditText) select.findViewById(R.id.editText_ship_my_select_group)).getText().toString());
        select.findViewById(R.id.button_ship_my_select).performClick();
        assertTrue(select.isFinishing());
        shipsCtl.pause().resume();
        rows(my, LIST, 1);
        assertEquals("2001", ship(my, 0).getShip_id());

        // Unauthed together with free matches nothing and gives a toast. Switching free to no then
        // leaves only 2002.
        select = Robolectric.buildActivity(ShipMySelectActivity.class, intent).setup().get();
        ((RadioGroup) select.findViewById(R.id.radioGroup_ship_my_select_authed)).check(R.id.radioButton_ship_my_select_authed_no);
        ((RadioGroup) select.findViewById(R.id.radioGroup_ship_my_select_free)).check(R.id.radioButton_ship_my_select_free_yes);
        select.findViewById(R.id.button_ship_my_select).performClick();
        awaitToast("无符合条件船舶");
        ((RadioGroup) select.findViewById(R.id.radioGroup_ship_my_select_free)).check(R.id.radioButton_ship_my_select_free_no);
        select.findViewById(R.id.button_ship_my_select).performClick();
        shipsCtl.pause().resume();
        rows(my, LIST, 1);
        assertEquals("2002", ship(my, 0).getShip_id());

        // The show-all button drops the filter, and both ships come back.
        select = Robolectric.buildActivity(ShipMySelectActivity.class, intent).setup().get();
        select.findViewById(R.id.button_ship_my_select_all).performClick();
        shipsCtl.pause().resume();
        rows(my, LIST, 2);
    }

    /** A refresh downloads again only the pictures whose path changed (the paths are kept by ship id). */
    @Test
    public void refreshDownloadsOnlyChangedShipPictures() throws Exception {
        // Two ships copied from 2002, each with an owner entry for zhangsan, give one picture that
        // stays the same and one that changes.
        for (String id : new String[] {"2998", "2999"}) {
            Map<String, Object> ship = new LinkedHashMap<>(server.store().ships.get("2002"));
            ship.put("ShipId", id);
            server.store().ships.put(id, ship);
            Map<String, Object> entry = new LinkedHashMap<>(userShip("10001", "2002"));
            entry.put("ShipId", id);
            server.store().userShips.add(entry);
        }
        // Both pictures are cached already (an old copy of the seed picture).
        File same = new File(AppHelper.shipPath + "2998");
        File changed = new File(AppHelper.shipPath + "2999");
        // Both cached files get the same old modification time, so a new download shows up as a
        // changed lastModified.
        for (File f : new File[] {same, changed}) {
            Files.write(f.toPath(), Store.SEED_PNG);
            f.setLastModified(1000000L);
        }
        login("zhangsan", "pass123");
        ShipMyActivity my = openMyTab();
        rows(my, LIST, 4);
        // Only 2999 gets a new image path, which the store can serve, before the refresh.
        server.store().images.put("/Upload/Ship/2999b.png", Store.SEED_PNG);
        server.store().ships.get("2999").put("ImagePath", "http://charter.vessel.example/Upload/Ship/2999b.png");

        // The refresh is the shipmycast broadcast with action_type refresh. 2999's file must be
        // rewritten, while 2998's time stays at the old value.
        my.sendBroadcast(new Intent("com.quavavel.haiyunquan.shipmycast").putExtra("action_type", "refresh"));
        assertTrue("changed picture fetched", TestSupport.waitFor(() -> changed.lastModified() != 1000000L, 8000));
        assertEquals(1000000L, same.lastModified());
    }
}
