/*
 * Exercises MyFleetDetailActivity against the test backend. It covers the three list pages (basic,
 * operations, special), the input, choice and wheel dialogs behind their rows, the save button,
 * and two screens the detail starts: the ship photo screen and the route picker. A started screen
 * is built by hand from the intent the detail screen launched. The detail is paused and stopped
 * while the child screen runs and restarted afterwards, as on a device. Results are read from the
 * backend's store, the local database or the rebuilt rows.
 */
package com.quavavel.haiyunquan.activity.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;
import com.quavavel.haiyunquan.activity.MyFleetDetailsDomesticTrade;
import com.quavavel.haiyunquan.activity.MyFleetDetailsShipHead;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MyFleetBasicEntity;
import com.quavavel.haiyunquan.entity.MyFleetSpecialEntity;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MyFleetDetailTest extends FleetTestBase {

    /** The three pages come from GetShipInfo, and the ship is kept in the local database. */
    @Test
    public void detailPagesLoadFromServerAndAreStored() throws Exception {
        // The largest special-record id before the screen opens. A larger id afterwards shows the
        // special records have been written.
        long specialsBefore = lastSpecialId();
        MyFleetDetailActivity a = openDetail("2001", "1", "info").get();
        ListView basic = a.findViewById(R.id.listView_my_fleet_details_basic);
        ListView operations = a.findViewById(R.id.listView_my_fleet_details_operations);
        ListView special = a.findViewById(R.id.listView_my_fleet_details_special);
        assertEquals("详细资料", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        // Row 17 carries its title in a second title view ("船长") and the length value beside it.
        assertEquals("海运一号", cell(basic, 1, R.id.textView_status_list_item_my_fleet_details_basic));
        assertEquals("船长", cell(basic, 17, R.id.textView_title_list_item_my_fleet_details_basic2));
        assertEquals("130", cell(basic, 17, R.id.textView_status_list_item_my_fleet_details_basic));
        assertEquals("张三", cell(operations, 0, R.id.textView_title_list_item_my_fleet_details_operations1));
        assertEquals("11800", cell(operations, 1, R.id.textView_status_list_item_my_fleet_details_operations));
        // Operations row 6 shows the domestic routes joined with commas.
        assertEquals("上海,宁波", cell(operations, 6, R.id.textView_status_list_item_my_fleet_details_operations));
        String[] titles = {"舱盖", "专用水泥船", "专用散粮船", "专用矿砂船", "专用运煤船", "专用木材船", "专用汽车船", "水尺"};
        String[] values = {"是", "否", "否", "是", "是", "否", "否", "有"};
        assertEquals(8, special.getAdapter().getCount());
        // This ship's special page has eight rows, each checked for title and value in order.
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], cell(special, i, R.id.textView_title_list_item_my_fleet_details_special));
            assertEquals(values[i], cell(special, i, R.id.textView_status_list_item_my_fleet_details_special));
        }

        // initDao writes the basic, the owners' and (last) the special records
        assertTrue(TestSupport.waitFor(() -> lastSpecialId() > specialsBefore, 8000));
        MyFleetBasicEntity where = new MyFleetBasicEntity();
        where.setShipId("2001");
        where.setSysId("10001");
        // The stored basic record is found by matching the ship id and the user id.
        List<MyFleetBasicEntity> stored = DatabaseHelper.getDao(a, MyFleetBasicEntity.class).queryForMatching(where);
        assertEquals("BVAA1", stored.get(0).getCallSign());

        // Without a network the pages come from the database.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network the ConnectivityManager reports as disconnected.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // The name is changed on the server after the disconnect. The reopened screen still shows
        // the old name, which proves it reads the stored copy.
        server.store().ships.get("2001").put("NameCN", "changed on the server");
        // Reuses the first screen's intent, so the same ship opens in the same mode.
        MyFleetDetailActivity offline = Robolectric.buildActivity(MyFleetDetailActivity.class, a.getIntent()).setup().get();
        basic = offline.findViewById(R.id.listView_my_fleet_details_basic);
        operations = offline.findViewById(R.id.listView_my_fleet_details_operations);
        special = offline.findViewById(R.id.listView_my_fleet_details_special);
        TestSupport.idle();
        assertEquals("海运一号", cell(basic, 1, R.id.textView_status_list_item_my_fleet_details_basic));
        assertEquals("11800", cell(operations, 1, R.id.textView_status_list_item_my_fleet_details_operations));
        assertEquals("水尺", cell(special, 7, R.id.textView_title_list_item_my_fleet_details_special));
        assertEquals("有", cell(special, 7, R.id.textView_status_list_item_my_fleet_details_special));
    }

    private static long lastSpecialId() {
        try {
            // Reads max(auto_id) of the special table. Any failure is rethrown unchecked, so the
            // waitFor lambda can call this helper.
            return DatabaseHelper.getDao(null, MyFleetSpecialEntity.class).queryRawValue("select max(auto_id) from myfleetspecial");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text, choice and wheel fields of the basic page, checked, then saved by UpdateShipField. */
    @Test
    public void basicFieldsAreCheckedAndSaved() {
        MyFleetDetailActivity a = openDetail("2001", "1", "update").get();
        ListView basic = a.findViewById(R.id.listView_my_fleet_details_basic);

        tapRow(basic, 17); // 船长, shown with the unit (米)
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText text = input.findViewById(R.id.editText_my_fleet_details_basic_public_dialog);
        // 1000 is over the length limit, so the toast appears and the dialog stays open.
        text.setText("1000");
        input.findViewById(R.id.button_ok_my_fleet_details_basic_public_dialog).performClick();
        awaitToast("必需为[1.00-999]之间的一位小数或者整数");
        assertTrue(input.isShowing());
        text.setText("120.5");
        input.findViewById(R.id.button_ok_my_fleet_details_basic_public_dialog).performClick();
        // An accepted basic field is sent at once and answered with the certification-review
        // toast. The server then holds Length "120.5".
        awaitToast("基本属性信息需要认证审核");
        assertEquals("120.5", ship("2001").get("Length"));

        tapRow(basic, 8); // 船级社
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) choice.findViewById(R.id.radioGroup_my_fleet_details_basic_context_dialog)).check(R.id.radioButton2);
        // The second radio button saves "ZC" as the classification society.
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> "ZC".equals(ship("2001").get("CsSocieties")), 8000));

        tapRow(basic, 7); // 船籍港: area wheel, then port wheel
        AlertDialog wheel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheel.findViewById(R.id.country)).setCurrentItem(2);
        ((WheelView) wheel.findViewById(R.id.city)).setCurrentItem(1);
        // Wheel indexes 2 and 1 select the registry port stored as 宝山.
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> "宝山".equals(ship("2001").get("RegistryPort")), 8000));

        // Clears earlier toasts so the awaitToast below waits for this save's toast, not the
        // identical one from the length save.
        ShadowToast.reset();
        tapRow(basic, 5); // 船舶类型: group wheel, then type wheel; the reopened page shows the new type
        wheel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheel.findViewById(R.id.country)).setCurrentItem(1);
        ((WheelView) wheel.findViewById(R.id.city)).setCurrentItem(3);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("基本属性信息需要认证审核");
        // Opens a new detail screen, so the type shown is the stored one.
        basic = openDetail("2001", "1", "update").get().findViewById(R.id.listView_my_fleet_details_basic);
        assertEquals("沥青船", cell(basic, 5, R.id.textView_status_list_item_my_fleet_details_basic));
    }

    /**
     * Operations checks, the route picker, the special page and the save by AddShip, which
     * stores the owner's entry.
     */
    @Test
    public void operationsAndSpecialAreCheckedAndSaved() throws Exception {
        // The owner's entry for ship 2001, with ActualDWT cleared so the first save attempt fails
        // on the empty field.
        Map<String, Object> entry = server.store().userShips.get(0);
        entry.put("ActualDWT", "");
        ActivityController<MyFleetDetailActivity> c = openDetail("2001", "1", "update");
        MyFleetDetailActivity a = c.get();
        ListView operations = a.findViewById(R.id.listView_my_fleet_details_operations);
        ListView special = a.findViewById(R.id.listView_my_fleet_details_special);

        // 61 is over the 60 limit, so the dialog stays open and is dismissed by hand before 12.5
        // is entered.
        input(operations, 3, "61"); // 满载航速
        awaitToast("必需为[1.0-60]以内一位小数或者整数");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        input(operations, 3, "12.5");
        assertEquals("12.5", cell(operations, 3, R.id.textView_status_list_item_my_fleet_details_operations));
        // After a change, the star beside the operations title is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView_star_title_Operations_my_fleet_detail).getVisibility());
        // The save stops at the empty actual deadweight, which is filled next through row 1.
        a.findViewById(R.id.button_save).performClick();
        awaitToast("实际载重吨不能为空");
        input(operations, 1, "11800");

        pickRoute(c, operations, 6, "上海"); // 上海 was picked: now no domestic route
        assertEquals("", cell(operations, 6, R.id.textView_status_list_item_my_fleet_details_operations));
        assertEquals(7, special.getAdapter().getCount()); // no 水尺 row
        a.findViewById(R.id.button_save).performClick();
        // With neither a domestic nor a foreign route set, the save is refused.
        awaitToast("内贸,外贸必填一项");
        // Picking 上海 again restores the route and brings back the 水尺 row at position 7.
        pickRoute(c, operations, 6, "上海");
        assertEquals("水尺", cell(special, 7, R.id.textView_title_list_item_my_fleet_details_special));

        tapRow(special, 1); // 专用水泥船: 是 turns the other special kinds to 否
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) d.findViewById(R.id.radioGroup_my_fleet_details_special_dialog)).check(R.id.radioButton1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Row 4, shown as 是 when loaded, has turned to 否.
        assertEquals("否", cell(special, 4, R.id.textView_status_list_item_my_fleet_details_special));
        pickRoute(c, operations, 8, "水泥"); // 打孔 comes with 水泥, new: 有 is chosen
        // The new row 8 is set to 有 through radioButton2.
        tapRow(special, 8);
        d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) d.findViewById(R.id.radioGroup_my_fleet_details_special_dialog)).check(R.id.radioButton2);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("有", cell(special, 8, R.id.textView_status_list_item_my_fleet_details_special));

        // The save through AddShip writes into the owner's entry. It sets FullSpeed, ActualDWT,
        // DomesticPort and the SpecificProperty JSON, where Pubch carries the 有 chosen on row 8.
        a.findViewById(R.id.button_save).performClick();
        awaitToast("保存成功");
        assertEquals("12.5", entry.get("FullSpeed"));
        assertEquals("11800", entry.get("ActualDWT"));
        assertEquals("上海", entry.get("DomesticPort"));
        JSONObject property = new JSONObject((String) entry.get("SpecificProperty"));
        assertEquals("是", property.getString("Cement"));
        assertEquals("否", property.getString("Coal"));
        assertEquals("有", property.getString("Pubch"));
        assertEquals("未知", property.getString("GaugeValue")); // the 水尺 row came back new
    }

    /** A picked and cropped image is shown and saved by UpdateShipField. */
    @Test
    public void shipPhotoIsPickedAndSaved() throws Exception {
        ActivityController<MyFleetDetailActivity> c = openDetail("2001", "1", "update");
        ListView basic = c.get().findViewById(R.id.listView_my_fleet_details_basic);
        // Row 0 of the basic page opens the photo screen and passes the ship id as "ShipId".
        tapRow(basic, 0);
        Intent intent = awaitStarted(MyFleetDetailsShipHead.class);
        assertEquals("2001", intent.getStringExtra("ShipId"));
        // The detail screen is paused and stopped, as it would be behind the photo screen.
        c.pause().stop();
        MyFleetDetailsShipHead head = Robolectric.buildActivity(MyFleetDetailsShipHead.class, intent).setup().get();
        ImageView photo = head.findViewById(R.id.imageView_my_fleet_details_ship_head);
        // The server's photo loads into the image view after the screen is set up, so it is
        // polled.
        assertTrue("server photo", TestSupport.waitFor(() -> photo.getDrawable() != null, 8000));

        head.findViewById(R.id.button_photo_my_fleet_details_ship_head).performClick();
        // Picking goes through ACTION_GET_CONTENT. Its result leads to the crop intent, whose own
        // result carries a 300×300 bitmap in "data".
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The square crop is shown at 300×225, a 4:3 frame.
        assertEquals(300, shown.getWidth());
        assertEquals(225, shown.getHeight());

        String before = (String) ship("2001").get("ImagePath");
        // The save shows the certification toast, closes the screen and changes ImagePath on the
        // server.
        head.findViewById(R.id.button_save_my_fleet_details_ship_head).performClick();
        awaitToast("船舶图片保存成功需要认证才能更新");
        assertTrue(head.isFinishing());
        assertNotEquals(before, ship("2001").get("ImagePath"));

        // The next ship's photo screen, saved with no picture picked there, sends none.
        String other = (String) ship("2002").get("ImagePath");
        head = Robolectric.buildActivity(MyFleetDetailsShipHead.class, new Intent(app, MyFleetDetailsShipHead.class)
                .putExtra("ShipId", "2002").putExtra("ImagePath", other)).setup().get();
        head.findViewById(R.id.button_save_my_fleet_details_ship_head).performClick();
        assertTrue(head.isFinishing());
        // Ship 2002's ImagePath is left unchanged.
        assertEquals(other, ship("2002").get("ImagePath"));
    }

    /** Types value into the operations row's input dialog and confirms it. */
    private static void input(ListView operations, int row, String value) {
        // The dialog is taken as the latest alert after the tap. idle() lets the confirmed value
        // reach the row.
        tapRow(operations, row);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.editText_my_fleet_details_operations_public_dialog)).setText(value);
        d.findViewById(R.id.button_ok_my_fleet_details_operations_public_dialog).performClick();
        TestSupport.idle();
    }

    /** Opens the picker of operations row, toggles item and saves, then comes back to the detail page. */
    private void pickRoute(ActivityController<MyFleetDetailActivity> detail, ListView operations, int row, String item) {
        // The picker is built from the intent the detail screen launched, and the detail is paused
        // and stopped meanwhile.
        tapRow(operations, row);
        Intent intent = awaitStarted(MyFleetDetailsDomesticTrade.class);
        detail.pause().stop();
        MyFleetDetailsDomesticTrade picker = Robolectric.buildActivity(MyFleetDetailsDomesticTrade.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.listView_my_fleet_details_domestic_trade);
        // A row can hold up to six item views. Only a visible view inside a visible parent counts,
        // and only the first match is clicked.
        int[] ids = {R.id.textView_first_small_list_item_my_fleet_details_domestic_trade,
                R.id.textView_second_small_list_item_my_fleet_details_domestic_trade,
                R.id.textView_three_small_list_item_my_fleet_details_domestic_trade,
                R.id.textView_four_small_list_item_my_fleet_details_domestic_trade,
                R.id.textView_first_list_item_my_fleet_details_domestic_trade,
                R.id.textView_second_list_item_my_fleet_details_domestic_trade};
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
            View rowView = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                TextView t = rowView.findViewById(id);
                if (!found && t.getVisibility() == View.VISIBLE && ((View) t.getParent()).getVisibility() == View.VISIBLE
                        && item.equals(t.getText().toString())) {
                    t.performClick();
                    found = true;
                }
            }
        }
        // Fails with the item's text as the message when no visible entry matches.
        assertTrue(item, found);
        picker.findViewById(R.id.button_save).performClick();
        assertTrue(picker.isFinishing());
        // Restart, start and resume bring the detail screen back as after the picker closes.
        // idle() then lets its updates land before the caller reads rows.
        detail.restart().start().resume();
        TestSupport.idle();
    }
}
