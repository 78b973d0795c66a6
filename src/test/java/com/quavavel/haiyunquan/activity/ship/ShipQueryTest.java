/*
 * Drives ShipAllSelectActivity, the search form of the all-ships list, against a backend holding
 * three ships. Fields are filled through picker dialogs with pick, or directly with type. A search
 * finishes the form, leaves its result in ShipAllSelectActivity.mShips and saves the query as a
 * ShipQueryEntiy row of type "all". Pausing and resuming the ship screen then shows the narrowed
 * list. Clearing removes both the static query and the saved row, while bad deadweight or draft
 * input is refused with toasts and keeps the form open.
 */
package com.quavavel.haiyunquan.activity.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ShipActivity;
import com.quavavel.haiyunquan.activity.ShipAllActivity;
import com.quavavel.haiyunquan.activity.ShipAllSelectActivity;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Querying the all-ships list, and clearing the query. */
@RunWith(AppTestRunner.class)
public class ShipQueryTest extends ShipTestBase {

    /**
     * Each call builds a new form, so it shows whatever query was saved before.
     */
    ShipAllSelectActivity openSelect() {
        return Robolectric.buildActivity(ShipAllSelectActivity.class).setup().get();
    }

    /**
     * Sets a form field directly, without any picker.
     */
    static void type(ShipAllSelectActivity select, int id, String text) {
        ((EditText) select.findViewById(id)).setText(text);
    }

    @Test
    public void queriesByTypeDwtDateAndAuthedThenClears() throws Exception {
        // The third owner entry gets a free date three days ahead, falling between the date and
        // the +5 days chosen below.
        server.store().userShips.get(2).put("FreeDate", LocalDate.now().plusDays(3).toString());
        ActivityController<ShipActivity> shipsCtl = Robolectric.buildActivity(ShipActivity.class).setup();
        ShipAllActivity all = tab(shipsCtl.get(), "all");
        rows(all, R.id.listView_ship_all, 3);

        ShipAllSelectActivity select = openSelect();
        // 散货船 (after 全部), 自卸散货船
        pick(select, R.id.editText_ship_select_type, R.id.wheelView_ship_type, 1, R.id.wheelView_ship_types, 2);
        // The two chosen type wheel items are joined with a dash in the field.
        assertEquals("散货船-自卸散货船", text(select, R.id.editText_ship_select_type));

        // Confirming the port picker untouched leaves 全部.
        pick(select, R.id.editText_ship_select_port);
        assertEquals("全部", text(select, R.id.editText_ship_select_port));

        pick(select, R.id.editText_ship_select_date); // the wheel opens at today
        // The expected text has unpadded month and day, as in 2028-2-29, and Calendar.MONTH counts
        // from 0, hence the +1.
        Calendar c = Calendar.getInstance();
        assertEquals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH),
                text(select, R.id.editText_ship_select_date));

        pick(select, R.id.editText_ship_select_day, R.id.count, 5);
        assertEquals("+5", text(select, R.id.editText_ship_select_day));

        // Only one seeded ship meets type, deadweight 4000 to 6000, date window and authed
        // together, so both the result and the list hold one row.
        type(select, R.id.editText_ship_select_dwtmin, "4000");
        type(select, R.id.editText_ship_select_dwtmax, "6000");
        ((RadioGroup) select.findViewById(R.id.radioGroup_ship_select_authed)).check(R.id.radioButton_ship_select_authed_yes);
        select.findViewById(R.id.button_ship_select).performClick();
        assertTrue("search done", TestSupport.waitFor(select::isFinishing, 8000));
        assertEquals(1, ShipAllSelectActivity.mShips.size());
        // The saved query is found by its type column and keeps the second-level ship type.
        List<ShipQueryEntiy> saved = DatabaseHelper.getDao(select, ShipQueryEntiy.class).queryForEq("type", "all");
        assertEquals(1, saved.size());
        assertEquals("自卸散货船", saved.get(0).getShip_types());

        shipsCtl.pause().resume();
        rows(all, R.id.listView_ship_all, 1);
        assertEquals("宁波之星", text(row(all, R.id.listView_ship_all, 0), R.id.textView_ship_all_namecn));

        // Opened again, the form shows the query; clearing it brings back every ship.
        select = openSelect();
        // The saved minimum deadweight fills the reopened form.
        assertEquals("4000", text(select, R.id.editText_ship_select_dwtmin));
        select.findViewById(R.id.button_ship_select_all).performClick();
        assertNull(ShipAllSelectActivity.mQueryEntiy);
        assertEquals(0, DatabaseHelper.getDao(select, ShipQueryEntiy.class).queryForEq("type", "all").size());
        shipsCtl.pause().resume();
        rows(all, R.id.listView_ship_all, 3);
    }

    @Test
    public void findsAShipByName() {
        ActivityController<ShipActivity> shipsCtl = Robolectric.buildActivity(ShipActivity.class).setup();
        ShipAllActivity all = tab(shipsCtl.get(), "all");
        rows(all, R.id.listView_ship_all, 3);
        ShipAllSelectActivity select = openSelect();
        // An empty name is refused with a toast before any search. The partial name 宁波 then
        // matches one ship.
        select.findViewById(R.id.imageView_ship_select_name).performClick();
        awaitToast("船名不能为空");
        type(select, R.id.editText_ship_select_name, "宁波");
        select.findViewById(R.id.imageView_ship_select_name).performClick();
        assertTrue("search done", TestSupport.waitFor(select::isFinishing, 8000));
        shipsCtl.pause().resume();
        rows(all, R.id.listView_ship_all, 1);
        assertEquals("宁波之星", text(row(all, R.id.listView_ship_all, 0), R.id.textView_ship_all_namecn));
    }

    /** The date's day wheel has 29 February in a leap year. */
    @Test
    public void dateOffersTheLeapDay() {
        ShipAllSelectActivity select = openSelect();
        // Year index 15 = 2028 - 2013 picks 2028, so the year wheel starts at 2013. Month index 1
        // is February, and day index 28 is the 29th, which the wheel offers for this leap year.
        pick(select, R.id.editText_ship_select_date, R.id.year, 2028 - 2013, R.id.month, 1, R.id.day, 28);
        assertEquals("2028-2-29", text(select, R.id.editText_ship_select_date));
    }

    @Test
    public void refusesDwtThatIsNotAWholeNumberOrOutOfOrderAndABadDraft() {
        ShipAllSelectActivity select = openSelect();
        // A decimal deadweight is refused as not a whole number.
        type(select, R.id.editText_ship_select_dwtmin, "5000.5");
        select.findViewById(R.id.button_ship_select).performClick();
        awaitToast("载重吨必须是整数");
        // A minimum of 9000 above a maximum of 6000 is refused.
        type(select, R.id.editText_ship_select_dwtmin, "9000");
        type(select, R.id.editText_ship_select_dwtmax, "6000");
        select.findViewById(R.id.button_ship_select).performClick();
        awaitToast("最小载重吨不能大于最大载重吨");
        // 90000000000 is beyond int range, yet it still gets the order toast rather than the
        // whole-number one.
        type(select, R.id.editText_ship_select_dwtmin, "90000000000");
        select.findViewById(R.id.button_ship_select).performClick();
        awaitToast("最小载重吨不能大于最大载重吨");
        type(select, R.id.editText_ship_select_dwtmin, "4000");
        // A draft with a leading zero, 012, is refused.
        type(select, R.id.editText_ship_select_draft, "012");
        select.findViewById(R.id.button_ship_select).performClick();
        awaitToast("吃水只能是整数或小数");
        // After all the refusals the form is still open, and no dialog was ever shown.
        assertTrue(!select.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
