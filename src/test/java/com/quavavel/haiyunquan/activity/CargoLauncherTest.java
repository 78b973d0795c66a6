/*
 * Drives cargo jobs through MainActivity's cargo tab. Each test logs in, or enters as a guest, and
 * reaches CargoActivity and its sub-tab activities through the local activity managers. It then
 * checks the rows the lists show against the local cargo tables or the server's store. The publish
 * helper builds CargoPublishActivity from the intent the cargo screen started and fills it through
 * the wheel dialogs. It then hands that activity's result code back to the cargo screen while the
 * main screen is paused. Loading runs on other threads and reaches the views through the main
 * looper, so every check polls with TestSupport.waitFor.
 */
package com.quavavel.haiyunquan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.cargo.CargoTestBase;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Cargo jobs played from the launcher: login typed on LoginActivity, MainActivity's cargo tab. */
@RunWith(AppTestRunner.class)
public class CargoLauncherTest extends ShellTestBase {

    /** After a logout the guest's All list shows the all rows, not the last account's collected ones. */
    @Test
    public void guestSeesTheAllRowsOnly() throws Exception {
        MainActivity main = openMainAs("zhangsan", "pass123");
        CargoActivity cargo = cargo(main);
        // Opening the collect sub-tab makes the logged-in account load its collected cargo.
        cargo.findViewById(R.id.radioButton_cargo_collect).performClick();
        // This is the state the guest must not inherit: four rows in the local all table and one
        // in the collect table.
        assertTrue(TestSupport.waitFor(() -> CargoTestBase.localCargo("all").size() == 4
                && CargoTestBase.localCargo("collect").size() == 1, 10000));
        // The action_change menu item logs out and sends the user back to LoginActivity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_change));
        awaitStarted(LoginActivity.class);
        AppHelper.statusFlag = "1"; // a new process
        Activity all = tab(cargo(openMainAsGuest()), "all");
        // The condition never holds, so this idles the main looper every 20 ms for about a second
        // and then returns false. The result is ignored on purpose.
        TestSupport.waitFor(() -> false, 1000); // the fetch from the server merged
        // each cargo once: the last account's collected and own copies of the all rows don't show
        ListView list = all.findViewById(R.id.listView_cargo_all);
        // Set.add returns false for a category-plus-port key it already holds, so a cargo shown
        // twice fails the assertion inside the loop.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(shown.add(text(row, R.id.textView_item_cargo_all_category2) + " "
                    + text(row, R.id.textView_item_cargo_all_port)));
        }
        // At least as many rows as the four all rows counted before the logout must show; extra
        // rows from the server merge are allowed.
        assertTrue(shown.size() >= 4);
    }

    /** A loading date with a one-digit day (the wheels write 2027-1-8) shows in My and All. */
    @Test
    public void publishOneDigitDate() throws Exception {
        ActivityController<MainActivity> main = mainAs("zhangsan", "pass123");
        // The day is always 8, so the loading date has a one-digit day, in the month after today.
        LocalDate date = LocalDate.now().plusMonths(1).withDayOfMonth(8);
        publish(main, date);
        // The expected date text has a two-digit month and day plus the count from publish. For a
        // date in March it reads "03-08+3".
        String shown = String.format("%02d-08+3", date.getMonthValue());
        CargoActivity cargo = cargo(main.get());
        Activity my = tab(cargo, "my");
        assertTrue(TestSupport.waitFor(
                () -> rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_date, shown) >= 0, 8000));
        // The All list is looked up only after its radio button switches the cargo screen to it.
        cargo.findViewById(R.id.radioButton_cargo_all).performClick();
        Activity all = tab(cargo, "all");
        assertTrue(TestSupport.waitFor(
                () -> rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_date, shown) >= 0, 8000));
    }

    /** After a publish the screen shows My by itself; a footer re-tap refreshes My, which shows a new ask. */
    @Test
    public void footerRefreshesMyAfterAPublish() throws Exception {
        ActivityController<MainActivity> main = mainAs("zhangsan", "pass123");
        publish(main, LocalDate.now());
        Activity my = tab(cargo(main.get()), "my");
        // The My list must show 2 rows, one of them the cargo just published.
        rows(my, R.id.listView_cargo_my, 2);
        // The last entry of the store's cargo list is the one just published, and its CargoId is
        // what the ask targets.
        Map<String, Object> added = server.store().cargo.get(server.store().cargo.size() - 1);
        String url = "http://charter.vessel.example/Service/Mobile.aspx";
        // wangwu logs in straight against the charter service and asks for the new cargo with his
        // session id, the way a second user would.
        String sid = post(url, "cmd", "Login", "UserName", "wangwu", "Password", "pass789").getString("sid");
        post(url, "sid", sid, "cmd", "SetAsk", "CargoId", String.valueOf(added.get("CargoId")));
        // Tapping the footer cargo tab while it is already current sends the refresh, as
        // MainJobsTest checks.
        MainJobsTest.tab(main.get(), "relativeLayout_footer_tab_cargo").performClick();
        assertTrue(TestSupport.waitFor(
                () -> rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_asknum, "询盘人(1)") >= 0, 8000));
    }

    /** Collecting a cargo already collected shows the app's own message for it. */
    @Test
    public void collectTwice() throws Exception {
        Activity all = tab(cargo(openMainAs("zhangsan", "pass123")), "all");
        rows(all, R.id.listView_cargo_all, 4);
        // The row is found by its category text, so the test does not rely on row order.
        int row = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "矿石");
        ListView list = all.findViewById(R.id.listView_cargo_all);
        list.getAdapter().getView(row, null, list).findViewById(R.id.linearLayout_cargo_all_collect).performClick();
        awaitToast("收藏成功");
        // A second tap on the same row's collect control must show the already-collected message
        // instead of the success toast.
        list.getAdapter().getView(row, null, list).findViewById(R.id.linearLayout_cargo_all_collect).performClick();
        awaitToast("已经收藏过的货盘");
    }

    // --- helpers of these jobs ---

    /** Publishes 6000吨 杂货 钢材 大连-上海 on date +3 from the cargo screen, which gets the result. */
    void publish(ActivityController<MainActivity> main, LocalDate date) throws Exception {
        // Waits until ShipDialogs holds both port areas and cargo types, which are fetched after
        // the login, before any wheel dialog of the form is opened.
        assertTrue(TestSupport.waitFor(() -> ShipDialogs.portAreas != null && ShipDialogs.cargoTypes != null, 10000));
        CargoActivity cargo = cargo(main.get());
        cargo.findViewById(R.id.button_cargo_publish).performClick();
        // The publish button's start is only recorded, so the test builds CargoPublishActivity
        // itself from that intent.
        Intent start = awaitStarted(CargoPublishActivity.class);
        // The main screen stays paused while the form is in front and is resumed only after the
        // result has been handed back.
        main.pause();
        CargoPublishActivity publish = Robolectric.buildActivity(CargoPublishActivity.class, start).setup().get();
        ((EditText) publish.findViewById(R.id.editText_cargo_volume1)).setText("6000");
        pick(publish, R.id.editText_cargo_kinds1, R.id.country, 1, R.id.city, 0);
        pick(publish, R.id.editText_cargo_start_port1, R.id.country, 0, R.id.city, 1);
        pick(publish, R.id.editText_cargo_end_port1, R.id.country, 2, R.id.city, 0);
        // Year item 0 is 2013, and the month and day items are zero-based. For example, 2027-01-08
        // picks items 14, 0 and 7.
        pick(publish, R.id.editText_cargo_time, R.id.year, date.getYear() - 2013, R.id.month, date.getMonthValue() - 1,
                R.id.day, date.getDayOfMonth() - 1);
        pick(publish, R.id.editText_cargo_count, R.id.count, 3);
        publish.findViewById(R.id.button_cargo_publish_btn).performClick();
        awaitToast("发布货盘成功");
        // Delivers the form's result code to the cargo screen as the answer to the recorded start.
        // No data intent goes with it.
        shadowOf((Activity) cargo).receiveResult(start, shadowOf(publish).getResultCode(), null);
        main.resume();
    }

    static CargoActivity cargo(MainActivity main) {
        // The cargo screen is the tab activity with the tag "cargo".
        return (CargoActivity) main.getLocalActivityManager().getActivity("cargo");
    }
}
