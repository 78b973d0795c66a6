/*
 * Exercises the cargo tab end to end. CargoActivity hosts the all, my and collect sub-tabs; each
 * test logs in as a seeded user, drives list rows, dialogs and the select and publish screens,
 * then checks the lists and the server's store. A child screen is reached by awaiting its started
 * intent and building it from that intent. Around it the host's controller is paused and resumed
 * when the return must reload. The asserted counts follow the seed data: four cargo in all, two in
 * user 10002's my list, one collected by 10001.
 */
package com.quavavel.haiyunquan.activity.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.CargoActivity;
import com.quavavel.haiyunquan.activity.CargoPublishActivity;
import com.quavavel.haiyunquan.activity.CargoSelectActivity;
import com.quavavel.haiyunquan.activity.ChatActivity;
import com.quavavel.haiyunquan.activity.ChatDetailActivity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a cargo job, driven from its screen against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class CargoJobsTest extends CargoTestBase {

    /** A guest gets the login prompt for Collect; cancel puts All back; a user switches. */
    @Test
    public void subTabsNeedLogin() {
        // No login happens before this point, so the user is a guest.
        CargoActivity cargo = openCargo();
        cargo.findViewById(R.id.radioButton_cargo_collect).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未登录", shadowOf(prompt).getTitle().toString());
        // Cancelling the prompt must put the radio and the tab back on All; the idle runs the work
        // the dismissal posts first.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(((RadioButton) cargo.findViewById(R.id.radioButton_cargo_all)).isChecked());
        assertEquals("all", cargo.getTabHost().getCurrentTabTag());

        // After a login the same radio switches tabs without a prompt, and AppHelper.cargoTab
        // follows the current tab.
        login("zhangsan", "pass123");
        cargo.findViewById(R.id.radioButton_cargo_my).performClick();
        assertEquals("my", cargo.getTabHost().getCurrentTabTag());
        assertEquals("my", AppHelper.cargoTab);
    }

    /** The all list loads from the server into the database; a reopen fetches what is new. */
    @Test
    public void browseAllCargo() {
        login("zhangsan", "pass123");
        Activity all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 4);
        // The four rows are also expected in the local database under the "all" list.
        awaitSaved("all", 4);
        File head = new File(AppHelper.cargoHeadPath + "10002");
        // The publisher's head image is cached as a file named by user id under cargoHeadPath.
        assertTrue("publisher's head cached", TestSupport.waitFor(head::exists, 8000));

        addServerCargo("10003", "大豆", 8000);
        // The reopen runs with isNewConfig false; under it the list is expected to keep the saved
        // four rows and add the new cargo, five in all.
        AppHelper.isNewConfig = false;
        all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 5);
        // merged from the "time" mark: the new cargo goes on top of the kept rows
        assertEquals(0, rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "大豆"));
    }

    /** Filter by quantity (bounds kept) and type; clearing shows every cargo again. */
    @Test
    public void filterAndClear() {
        login("zhangsan", "pass123");
        // The controller is kept so the test can pause and resume the host around the select
        // screen, as leaving and returning would.
        ActivityController<CargoActivity> controller = Robolectric.buildActivity(CargoActivity.class).setup();
        Activity all = tab(controller.get(), "all");
        rows(all, R.id.listView_cargo_all, 4);
        awaitSaved("all", 4);

        controller.get().findViewById(R.id.button_cargo_select).performClick();
        Intent start = awaitStarted(CargoSelectActivity.class);
        // Pausing before the select screen opens makes the later resume the point where the host
        // picks up the filter.
        controller.pause();
        CargoSelectActivity select = Robolectric.buildActivity(CargoSelectActivity.class, start).setup().get();
        select.findViewById(R.id.radioButton_cargo_select_type_1).performClick();
        ((EditText) select.findViewById(R.id.editText_cargo_select_start_volume)).setText("10000");
        ((EditText) select.findViewById(R.id.editText_cargo_select_end_volume)).setText("20000");
        select.findViewById(R.id.button_cargo_select_sift).performClick();
        assertTrue(select.isFinishing());
        controller.resume();
        // Type 1 and the range 10000 to 20000 leave two rows, and rows of exactly 10000 and 20000
        // tons both remain, so both bounds count as inside.
        rows(all, R.id.listView_cargo_all, 2);
        assertTrue(rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_quantity, "10000吨") >= 0);
        assertTrue(rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_quantity, "20000吨") >= 0);

        controller.pause();
        // The same start intent reopens the select screen; its empty button clears the filter and
        // all four rows return.
        select = Robolectric.buildActivity(CargoSelectActivity.class, start).setup().get();
        select.findViewById(R.id.button_cargo_select_empty).performClick();
        controller.resume();
        rows(all, R.id.listView_cargo_all, 4);
    }

    /** Publish through the wheel pickers; an empty field first shows its message. */
    @Test
    public void publishCargo() {
        login("zhangsan", "pass123");
        CargoActivity cargo = openCargo();
        cargo.findViewById(R.id.button_cargo_publish).performClick();
        CargoPublishActivity publish = Robolectric
                .buildActivity(CargoPublishActivity.class, awaitStarted(CargoPublishActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.editText_cargo_volume1)).setText("6000");
        publish.findViewById(R.id.button_cargo_publish_btn).performClick();
        // Only the volume is filled, so the publish is refused with the empty-field toast and
        // nothing is sent.
        awaitToast("您输入的数据不能为空");

        pick(publish, R.id.editText_cargo_kinds1, R.id.country, 1, R.id.city, 0); // 杂货 钢材
        pick(publish, R.id.editText_cargo_start_port1, R.id.country, 0, R.id.city, 1); // 渤海 大连
        pick(publish, R.id.editText_cargo_end_port1, R.id.country, 2, R.id.city, 0); // 东海 上海
        pick(publish, R.id.editText_cargo_time); // today
        // A count of 3 shows as "+3" and reaches the server as Days 3.
        pick(publish, R.id.editText_cargo_count, R.id.count, 3);
        // The third visibility radio is stored on the server as PublicType 2.
        publish.findViewById(R.id.radioButton_cargo_publish_visit_3).performClick();
        assertEquals("杂货 钢材", text(publish, R.id.editText_cargo_kinds1));
        assertEquals("+3", text(publish, R.id.editText_cargo_count));

        publish.findViewById(R.id.button_cargo_publish_btn).performClick();
        awaitToast("发布货盘成功");
        assertTrue(publish.isFinishing());
        // The screen ends with result code 1 for its caller.
        assertEquals(1, shadowOf(publish).getResultCode());
        // The new cargo is the last entry of the server's cargo list.
        Map<String, Object> added = server.store().cargo.get(server.store().cargo.size() - 1);
        assertEquals("10001", added.get("UserId"));
        assertEquals("钢材", added.get("Category2"));
        assertEquals("大连", added.get("StartPort"));
        assertEquals("上海", added.get("EndPort"));
        assertEquals(3, added.get("Days"));
        assertEquals(2, added.get("PublicType"));
        assertEquals(6000, added.get("Quantity"));
    }

    /** Edit my cargo; back on My the list shows the change. */
    @Test
    public void editMyCargo() {
        login("lisi", "pass456");
        ActivityController<CargoActivity> controller = Robolectric.buildActivity(CargoActivity.class).setup();
        // User 10002's my list, expected to hold two cargo.
        Activity my = openMy(controller.get(), 2);
        int row = rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_category2, "煤炭");
        tapInRow(my, R.id.listView_cargo_my, row, R.id.linearLayout_cargo_my_update);
        Intent edit = awaitStarted(CargoPublishActivity.class);
        controller.pause();
        CargoPublishActivity publish = Robolectric.buildActivity(CargoPublishActivity.class, edit).setup().get();
        // Opened from a row's update link, the publish screen shows the edit header and edits
        // cargo 3001 instead of adding one.
        assertEquals("修改货盘", text(publish, R.id.textView_cargo_publish_header));
        ((EditText) publish.findViewById(R.id.editText_cargo_volume1)).setText("12000");
        publish.findViewById(R.id.button_cargo_publish_btn).performClick();
        awaitToast("修改货盘成功");
        assertEquals(12000, serverCargo("3001").get("Quantity"));

        // Only after the resume does the my list reload, so the new quantity is polled for up to
        // eight seconds.
        controller.resume();
        assertTrue(TestSupport.waitFor(() -> rowOf(my, R.id.listView_cargo_my,
                R.id.textView_item_cargo_my_quantity, "12000吨") >= 0, 8000));
    }

    /** My cargo, and a refresh brings a cargo published elsewhere. */
    @Test
    public void browseMyCargo() {
        login("lisi", "pass456");
        CargoActivity cargo = openCargo();
        Activity my = openMy(cargo, 2);
        // A cargo added for 10002 on the server shows up only after the refresh broadcast below.
        addServerCargo("10002", "大豆", 8000);
        cargo.sendBroadcast(new Intent("com.quavavel.haiyunquan.cargomycast").putExtra("action_type", "refresh"));
        rows(my, R.id.listView_cargo_my, 3);
        assertTrue(rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_category2, "大豆") >= 0);
    }

    /** Delete my cargo after the confirm dialog; the Collect tab drops it too. */
    @Test
    public void deleteMyCargo() {
        // User 10002 collects its own cargo 3002 before logging in, so both the collect and my
        // tabs hold it.
        follow("10002", "3002");
        login("lisi", "pass456");
        CargoActivity cargo = openCargo();
        Activity collect = openCollect(cargo, 1);
        Activity my = openMy(cargo, 2);
        int row = rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_category2, "矿石");
        tapInRow(my, R.id.listView_cargo_my, row, R.id.linearLayout_cargo_my_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除货盘", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        rows(my, R.id.listView_cargo_my, 1);
        // Deletion on the server sets IsDelete to 1 on the record rather than removing it.
        assertEquals(1, serverCargo("3002").get("IsDelete"));
        cargo.findViewById(R.id.radioButton_cargo_collect).performClick();
        // Back on the collect tab, the deleted cargo is gone from its list as well.
        rows(collect, R.id.listView_cargo_collect, 0);
    }

    /** Who asked on my cargo, and a chat with the asker. */
    @Test
    public void askersOfMyCargo() {
        login("lisi", "pass456");
        Activity my = openMy(openCargo(), 2);
        int row = rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_category2, "煤炭");
        tapInRow(my, R.id.listView_cargo_my, row, R.id.linearLayout_cargo_my_ask);
        // The ask link on cargo 3001 lists who asked; the first asker is user 10001.
        AlertDialog askers = awaitDialog("询盘人");
        clickDialogRow(askers, 0);
        Intent chat = awaitStarted(ChatActivity.class);
        assertEquals("ask", chat.getStringExtra("type"));
        assertEquals("10001", chat.getStringExtra("user_id"));
        assertEquals("3001", chat.getStringExtra("cargo_id"));
        // The chat intent carries the cargo id and a public_type of "0" along with the asker.
        assertEquals("0", chat.getStringExtra("public_type"));
    }

    /** Who reported my cargo, and a reporter's profile. */
    @Test
    public void reportersOfMyCargo() {
        login("lisi", "pass456");
        Activity my = openMy(openCargo(), 2);
        int row = rowOf(my, R.id.listView_cargo_my, R.id.textView_item_cargo_my_category2, "矿石");
        tapInRow(my, R.id.listView_cargo_my, row, R.id.linearLayout_cargo_my_report);
        // The report link on the ore cargo lists its reporters; the first is user 10001.
        clickDialogRow(awaitDialog("举报人"), 0);
        Intent profile = awaitStarted(ChatDetailActivity.class);
        UserEntity reporter = (UserEntity) profile.getBundleExtra("bundle").getSerializable("user_entity");
        assertEquals("10001", reporter.getUser_id());
    }

    /** Collect from All; the Collect tab shows it when it comes back. */
    @Test
    public void collectFromAll() {
        login("zhangsan", "pass123");
        CargoActivity cargo = openCargo();
        // The collect tab is loaded first with its one seeded row, so returning to it later must
        // reload.
        Activity collect = openCollect(cargo, 1);
        cargo.findViewById(R.id.radioButton_cargo_all).performClick();
        Activity all = tab(cargo, "all");
        rows(all, R.id.listView_cargo_all, 4);
        int row = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "矿石");
        tapInRow(all, R.id.listView_cargo_all, row, R.id.linearLayout_cargo_all_collect);
        awaitToast("收藏成功");
        // The collect of cargo 3002 is recorded on the server with Status 1 for user 10001.
        assertTrue(server.store().cargoFollows.stream().anyMatch(f -> "3002".equals(f.get("CargoId"))
                && "10001".equals(f.get("UserId")) && Integer.valueOf(1).equals(f.get("Status"))));

        cargo.findViewById(R.id.radioButton_cargo_collect).performClick();
        rows(collect, R.id.listView_cargo_collect, 2);
    }

    /** Collected cargo, and a refresh. */
    @Test
    public void browseCollectedCargo() {
        login("zhangsan", "pass123");
        CargoActivity cargo = openCargo();
        Activity collect = openCollect(cargo, 1);
        // The follow is added on the server after the tab has loaded, so only the refresh
        // broadcast brings it in.
        follow("10001", "3003");
        cargo.sendBroadcast(new Intent("com.quavavel.haiyunquan.cargocollectcast").putExtra("action_type", "refresh"));
        rows(collect, R.id.listView_cargo_collect, 2);
    }

    /** Un-collect from the Collect tab after its dialog; the All tab shows it. */
    @Test
    public void uncollect() {
        login("zhangsan", "pass123");
        CargoActivity cargo = openCargo();
        Activity all = tab(cargo, "all");
        // The all list is loaded before the un-collect so its coal row's icon can be checked
        // afterwards.
        rows(all, R.id.listView_cargo_all, 4);
        Activity collect = openCollect(cargo, 1);
        tapInRow(collect, R.id.listView_cargo_collect, 0, R.id.linearLayout_cargo_collect_collect);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消收藏", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("取消收藏成功");
        rows(collect, R.id.listView_cargo_collect, 0);
        // The server keeps the follow but sets its Status to 0; it is the store's first follow.
        assertEquals(0, server.store().cargoFollows.get(0).get("Status"));
        cargo.findViewById(R.id.radioButton_cargo_all).performClick();
        // The all tab's coal row, rebuilt from the adapter, is expected to switch back to the
        // not-collected icon within eight seconds.
        assertTrue(TestSupport.waitFor(() -> shadowOf(((ImageView) rowView(all, rowOf(all, R.id.listView_cargo_all,
                R.id.textView_item_cargo_all_category2, "煤炭")).findViewById(R.id.imageView_item_cargo_all_collect))
                .getDrawable()).getCreatedFromResId() == R.drawable.cargo_collect_btn, 8000));
    }

    /** A row's head opens the publisher's profile. */
    @Test
    public void publisherProfile() {
        login("zhangsan", "pass123");
        Activity all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 4);
        int row = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "矿石");
        // Tapping the head of the ore row opens the profile of its publisher, 10002.
        tapInRow(all, R.id.listView_cargo_all, row, R.id.imageView_item_cargo_all_head);
        UserEntity publisher = (UserEntity) awaitStarted(ChatDetailActivity.class).getBundleExtra("bundle")
                .getSerializable("user_entity");
        assertEquals("10002", publisher.getUser_id());
    }

    /** Ask the publisher: the chat about the cargo opens and the ask is recorded. */
    @Test
    public void askPublisher() {
        login("wangwu", "pass789");
        Activity all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 4);
        int row = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "煤炭");
        tapInRow(all, R.id.listView_cargo_all, row, R.id.linearLayout_cargo_all_ask);
        Intent chat = awaitStarted(ChatActivity.class);
        assertEquals("ask", chat.getStringExtra("type"));
        assertEquals("10002", chat.getStringExtra("user_id"));
        // The chat topic is built as quantity, category, start date with the day count, and the
        // start and end ports.
        assertEquals("10000吨 煤炭 " + START_DATE + "+3 秦皇岛-上海", chat.getStringExtra("topic"));
        // The ask is recorded on the server for cargo 3001 by user 10003, so it is polled for.
        assertTrue(TestSupport.waitFor(() -> server.store().asks.stream()
                .anyMatch(a -> "3001".equals(a.get("CargoId")) && "10003".equals(a.get("UserId"))), 8000));
    }

    /** A cargo's reports: cancel my report, report another, open a reporter. */
    @Test
    public void reportCargo() {
        login("zhangsan", "pass123");
        Activity all = tab(openCargo(), "all");
        rows(all, R.id.listView_cargo_all, 4);
        int reported = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "矿石");
        tapInRow(all, R.id.listView_cargo_all, reported, R.id.linearLayout_cargo_all_report);
        AlertDialog dialog = awaitDialog("虚假货盘举报");
        // The ore cargo already carries a report by 10001, and the dialog lists it; its first row
        // opens that reporter's profile.
        clickDialogRow(dialog, 0);
        UserEntity reporter = (UserEntity) awaitStarted(ChatDetailActivity.class).getBundleExtra("bundle")
                .getSerializable("user_entity");
        assertEquals("10001", reporter.getUser_id());
        // Because this user has already reported the cargo, the positive button offers to withdraw
        // the report.
        assertEquals("取消举报", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("取消举报成功");
        // Withdrawing removes the report, which leaves the server's report list empty.
        assertTrue(server.store().reports.isEmpty());

        int other = rowOf(all, R.id.listView_cargo_all, R.id.textView_item_cargo_all_category2, "煤炭");
        tapInRow(all, R.id.listView_cargo_all, other, R.id.linearLayout_cargo_all_report);
        dialog = awaitDialog("虚假货盘举报");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("举报成功");
        assertEquals("3001", server.store().reports.get(0).get("CargoId"));
        // After reporting the coal cargo, its row count text reads one report.
        assertEquals("举报(1)", rowText(all, other));
    }

    /** From a collected row: publisher's profile, ask, report. */
    @Test
    public void collectedRowActions() {
        login("zhangsan", "pass123");
        Activity collect = openCollect(openCargo(), 1);
        // Row 0 is the one seeded collected cargo, 3001, published by 10002.
        tapInRow(collect, R.id.listView_cargo_collect, 0, R.id.imageView_item_cargo_collect_head);
        UserEntity publisher = (UserEntity) awaitStarted(ChatDetailActivity.class).getBundleExtra("bundle")
                .getSerializable("user_entity");
        assertEquals("10002", publisher.getUser_id());

        tapInRow(collect, R.id.listView_cargo_collect, 0, R.id.linearLayout_cargo_collect_ask);
        assertEquals("3001", awaitStarted(ChatActivity.class).getStringExtra("cargo_id"));

        tapInRow(collect, R.id.listView_cargo_collect, 0, R.id.linearLayout_cargo_collect_report);
        // From the collect tab the report dialog opens with the same title as from All, and its
        // positive button files a report on cargo 3001.
        awaitDialog("虚假货盘举报").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("举报成功");
        assertTrue(server.store().reports.stream().anyMatch(r -> "3001".equals(r.get("CargoId"))));
    }

    // --- helpers of these jobs ---

    private Activity openMy(CargoActivity cargo, int n) {
        // Selects the sub-tab by its radio button, fetches the hosted activity and expects n rows.
        cargo.findViewById(R.id.radioButton_cargo_my).performClick();
        Activity my = tab(cargo, "my");
        rows(my, R.id.listView_cargo_my, n);
        return my;
    }

    private Activity openCollect(CargoActivity cargo, int n) {
        // Selects the collect sub-tab the same way and expects n rows in its list.
        cargo.findViewById(R.id.radioButton_cargo_collect).performClick();
        Activity collect = tab(cargo, "collect");
        rows(collect, R.id.listView_cargo_collect, n);
        return collect;
    }

    private static String rowText(Activity all, int row) {
        // Reads the report count text of a row built through rowView.
        return ((android.widget.TextView) rowView(all, row)
                .findViewById(R.id.textView_item_cargo_all_report_num)).getText().toString();
    }

    private static android.view.View rowView(Activity all, int row) {
        // A row built through getView with no view to reuse, so it reflects the adapter's current
        // data rather than what is on screen.
        ListView list = all.findViewById(R.id.listView_cargo_all);
        return list.getAdapter().getView(row, null, list);
    }

    private static AlertDialog awaitDialog(String title) {
        // Polls up to eight seconds for the latest alert dialog to be showing with this exact
        // title; a dialog without a title is skipped, not failed on.
        assertTrue("dialog " + title, TestSupport.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && shadowOf(d).getTitle() != null
                    && title.equals(shadowOf(d).getTitle().toString());
        }, 8000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickDialogRow(AlertDialog dialog, int i) {
        // The list inside the dialog is taken from its shadow; the click passes a freshly built
        // row view with position and id both i, and the idle runs the work the click posts.
        ListView list = (ListView) shadowOf(dialog).getView();
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        TestSupport.idle();
    }
}
