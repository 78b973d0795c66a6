/*
 * Opens the profile screen (ChatDetailActivity) for users fetched through ChartingApi, then checks
 * what the card shows and what its buttons and dialogs send to the test backend. The helper open
 * wraps the UserEntity in the Bundle extras the screen reads. The helper shown reads a TextView's
 * text. The helper tap clicks and then drains the main looper, so a dialog or result can be read
 * right after it. Each test logs in first, several set AppHelper statics before a card is opened,
 * and most server-side results are awaited with TestSupport.waitFor.
 */
package com.quavavel.haiyunquan.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ChatDetailActivity;
import com.quavavel.haiyunquan.activity.ContactsActivity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P0-P4: the profile card of oneself, a friend and a stranger, and what each can do there. */
@RunWith(AppTestRunner.class)
public class ProfileTest extends ContactsTestBase {

    /**
     * Takes the first UserEntity the API returns for the id, so an id that yields an empty list
     * fails here with an index error.
     */
    ChatDetailActivity open(String userId) {
        return open(ChartingApi.getUserInfo(userId).get(0));
    }

    /**
     * The entity goes into a Bundle under "user_entity", and that Bundle goes into the intent
     * under "bundle". setup() runs create, start and resume, so the card is drawn before it is
     * returned.
     */
    ChatDetailActivity open(UserEntity user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_entity", user);
        Intent intent = new Intent(app, ChatDetailActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    static String shown(ChatDetailActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * idle() runs pending main-looper work, so a dialog opened by the click is already the latest
     * one when the caller looks.
     */
    static void tap(ChatDetailActivity card, int id) {
        card.findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void showsMyFriendsAndAStrangersCard() throws Exception {
        login("zhangsan", "pass123");
        ChatDetailActivity me = open("10001");
        assertEquals("张三", shown(me, R.id.textView_chat_detail_username));
        assertEquals("13800000001", shown(me, R.id.textView_chat_detail_telphone));
        // On one's own card the add-friend button is hidden and the online-state label is visible,
        // the reverse of the friend's card below.
        assertEquals(View.GONE, me.findViewById(R.id.button_chat_detail_add_friend).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.textView_chat_detail_online).getVisibility());

        ChatDetailActivity friend = open("10002");
        assertEquals("李四", shown(friend, R.id.textView_chat_detail_username));
        assertEquals("宁波货运", shown(friend, R.id.textView_chat_detail_business));
        assertEquals("13800000002", shown(friend, R.id.textView_chat_detail_telphone));
        assertEquals(R.drawable.chat_detail_tel,
                shadowOf(((ImageView) friend.findViewById(R.id.imageView_chat_detail_telphone)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, friend.findViewById(R.id.textView_chat_detail_online).getVisibility());

        // A stranger's card shows a masked name and an empty phone, with the add-friend button
        // visible and labelled 好友.
        ChatDetailActivity stranger = open("10003");
        assertEquals("王**", shown(stranger, R.id.textView_chat_detail_username));
        assertEquals("", shown(stranger, R.id.textView_chat_detail_telphone));
        assertEquals("好友", shown(stranger, R.id.textView_chat_detail_add_friend));
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.button_chat_detail_add_friend).getVisibility());
    }

    @Test
    public void editsMyProfileAndSavesItToTheServer() throws Exception {
        login("zhangsan", "pass123");
        ChatDetailActivity me = open("10001");
        // Taken before the edits. The later assertions read the saved Sign and Email through this
        // same reference.
        Map<String, Object> onServer = server.store().user("10001");

        tap(me, R.id.textView_chat_detail_autograph);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editText_chat_detail_dialog)).setText("新的签名");
        dialog.findViewById(R.id.button_chat_detail_dialog_ok).performClick();
        assertTrue("saved", TestSupport.waitFor(() -> "新的签名".equals(shown(me, R.id.textView_chat_detail_autograph)), 8000));
        assertEquals("新的签名", onServer.get("Sign"));

        tap(me, R.id.textView_chat_detail_postbox);
        dialog = latestDialog();
        EditText mail = dialog.findViewById(R.id.editText_chat_detail_dialog);
        // An invalid address is refused with a toast and the dialog stays open, so the same field
        // can be corrected and confirmed again.
        mail.setText("not a mail");
        dialog.findViewById(R.id.button_chat_detail_dialog_ok).performClick();
        assertEquals("请输入正确的邮箱的格式", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        mail.setText("zs@vessel.example");
        dialog.findViewById(R.id.button_chat_detail_dialog_ok).performClick();
        assertTrue("mail", TestSupport.waitFor(() -> "zs@vessel.example".equals(onServer.get("Email")), 8000));
        assertTrue(TestSupport.waitFor(() -> "zs@vessel.example".equals(shown(me, R.id.textView_chat_detail_postbox)), 8000));
        // Saving the mail leaves the signature saved earlier unchanged, both on the card and on
        // the server.
        assertEquals("新的签名", shown(me, R.id.textView_chat_detail_autograph));
        assertEquals("新的签名", onServer.get("Sign"));
    }

    /** On a short screen the cargo kinds' list scrolls: a kind checked before scrolling is saved too. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void cargoKindsCheckedAcrossTheScrolledListAreAllSaved() throws Exception {
        login("zhangsan", "pass123");
        ChatDetailActivity me = open("10001");
        tap(me, R.id.textView_chat_detail_status_detail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView kinds = dialog.findViewById(R.id.listView_chat_detail);
        // On the 200dp-high screen, setSelection(4) scrolls the list, so its first visible
        // position moves past 0.
        kinds.setSelection(4);
        TestSupport.idle();
        assertTrue("scrolled", kinds.getFirstVisiblePosition() > 0);
        // The last child on screen is the 其它 row. 煤炭 is never tapped here, so its presence in the
        // saved text must come from a row already checked that has scrolled out of view.
        CheckBox other = kinds.getChildAt(kinds.getChildCount() - 1).findViewById(R.id.checkBox_item2);
        assertEquals("其它", other.getText().toString());
        other.performClick();
        dialog.findViewById(R.id.button_chat_detail_dialog_ok).performClick();
        assertTrue("saved", TestSupport.waitFor(() -> "煤炭,其它".equals(shown(me, R.id.textView_chat_detail_status_detail)), 8000));
        assertEquals("煤炭,其它", server.store().user("10001").get("CargoCategory"));
    }

    @Test
    public void setsMeInvisibleAndTheContactListShowsIt() throws Exception {
        login("zhangsan", "pass123");
        // Puts the user in the server's online set, so the switch to invisible has an entry to
        // remove.
        server.store().online.add("10001");
        ChatDetailActivity me = open("10001");
        tap(me, R.id.textView_chat_detail_online);
        assertEquals(View.VISIBLE, me.findViewById(R.id.linearLayout_chat_detail_state).getVisibility());
        ListView states = me.findViewById(R.id.listView_chat_detail_state);
        // Item 1 of the state list is the invisible state. The server stores it as OnlineStatus
        // "2" and drops the user from its online set.
        states.performItemClick(null, 1, 1);

        assertTrue("invisible", TestSupport.waitFor(() -> "隐身".equals(shown(me, R.id.textView_chat_detail_online)), 8000));
        assertEquals("2", server.store().user("10001").get("OnlineStatus"));
        assertFalse(server.store().online.contains("10001"));
        // A contact list opened afterwards shows the hide icon for one's own state.
        ImageView state = openContacts().findViewById(R.id.imageView_contacts_online);
        assertEquals(R.drawable.contacts_hide, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sendsAFriendRequestThatTheOtherSideSeesInItsSystemMessages() throws Exception {
        server.store().user("10003").put("FriendType", 0); // asks for an introduction
        login("zhangsan", "pass123");
        // The current user's info is loaded into AppHelper.myInfo before the card is opened.
        AppHelper.myInfo = ChartingApi.getMyInfo();
        ChatDetailActivity stranger = open("10003");
        tap(stranger, R.id.button_chat_detail_add_friend);
        AlertDialog intro = latestDialog();
        EditText text = intro.findViewById(R.id.editText_chat_detail_friend_dialog);
        // Tries two refused texts in turn: a single character, and a text containing a phone
        // number. Each gets its own toast while the dialog stays up.
        for (String[] bad : new String[][]{{"你", "请至少输入两个字"}, {"我的电话13800000001", "您的个人介绍信息里不要包含电话号码、QQ等内容"}}) {
            text.setText(bad[0]);
            intro.findViewById(R.id.button_chat_detail_friend_dialog_ok).performClick();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }
        text.setText("你好，我是张三");
        intro.findViewById(R.id.button_chat_detail_friend_dialog_ok).performClick();
        assertTrue("asked", TestSupport.waitFor(() -> "已邀请".equals(shown(stranger, R.id.textView_chat_detail_add_friend)), 8000));

        // The newest request on the server carries the sender id and the typed text. Its ApplyId
        // is what the invited side must receive.
        Map<String, Object> request = server.store().friendRequests.get(server.store().friendRequests.size() - 1);
        assertEquals("10001", request.get("UserId"));
        assertEquals("你好，我是张三", request.get("Content"));
        // Logs in as the invited user, then replaces AppHelper.config and resets messageTick to
        // "0" before fetching messages from tick "0".
        assertEquals(0, ChartingApi.login("wangwu", "pass789"));
        AppHelper.config = new ConfigEntity();
        AppHelper.messageTick = "0";
        List<MessageEntity> inbox = ChartingApi.fetchMessages(app, "0");
        List<String> asks = new ArrayList<>();
        for (MessageEntity m : inbox) {
            // A friend request arrives as a message from "System" with type "10", and its ext
            // holds the ApplyId.
            if (m.getFrom().equals("System") && m.getType().equals("10")) asks.add(m.getExt());
        }
        assertTrue(asks.contains(String.valueOf(request.get("ApplyId"))));
    }

    @Test
    public void anOpenUserIsAddedAtOnceAndTheContactListRefreshes() throws Exception {
        // With FriendType 1 the add goes through at once, without the introduction dialog the next
        // tests see.
        server.store().user("10003").put("FriendType", 1);
        login("zhangsan", "pass123");
        // The contact list is kept through its controller, so it can be paused and resumed after
        // the add.
        ActivityController<ContactsActivity> controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        ContactsActivity list = controller.get();
        awaitGroups(list, "在线好友", "默认列表", "同事");
        awaitStoredGroups(3);

        tap(open("10003"), R.id.button_chat_detail_add_friend);
        // AppHelper.refreshAction set to "refresh" marks the completed add. The final assertion
        // expects it to be back to "" once the resumed list has reloaded.
        assertTrue("added", TestSupport.waitFor(() -> "refresh".equals(AppHelper.refreshAction), 8000));
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("恭喜，添加好友成功"));
        assertTrue(link("10001", "10003") != null);

        controller.pause().resume(); // back to the contact list
        assertTrue("refreshed", TestSupport.waitFor(() -> names(list, 1).contains("王五"), 10000));
        assertEquals("", AppHelper.refreshAction);
    }

    @Test
    public void aFullShipOwnerQuotaShowsTheLimitDialog() throws Exception {
        server.store().user("10003").put("FriendType", 0);
        login("zhangsan", "pass123");
        AppHelper.myInfo = ChartingApi.getMyInfo();
        // Setting the maximum to the used count leaves no free ship-owner slots, which the limit
        // dialog shows as 0.
        AppHelper.myInfo.setMax_ship_friend(AppHelper.myInfo.getUsed_ship_friend());
        UserEntity owner = ChartingApi.getUserInfo("10003").get(0);
        // Giving the user a ship count of "2" makes the ship-owner quota apply to this add.
        owner.setShip_num("2");
        tap(open(owner), R.id.button_chat_detail_add_friend);
        AlertDialog limit = latestDialog();
        assertEquals("可用的船东名额数:0", ((TextView) limit.findViewById(R.id.textView_chat_detail_friend)).getText().toString());
        limit.findViewById(R.id.button_chat_detail__friend).performClick();
        assertFalse(limit.isShowing());
    }

    @Test
    public void callsAFriendThroughTheTelephonyServiceAndSurvivesItsAbsence() throws Exception {
        login("zhangsan", "pass123");
        ChatDetailActivity friend = open("10002");
        List<String> dialled = new ArrayList<>();
        // A dynamic proxy stands in for ITelephony. It records the number passed to every dial
        // call and returns null for every method.
        ITelephony phone = (ITelephony) Proxy.newProxyInstance(ITelephony.class.getClassLoader(),
                new Class<?>[]{ITelephony.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dial")) dialled.add((String) args[0]);
                    return null;
                });
        TelephonyManager.setupITelephonyForTest(phone);
        try {
            tap(friend, R.id.imageView_chat_detail_telphone);
        } finally {
            // Resetting in finally keeps the fake service away from the later taps, even when the
            // first tap throws.
            TelephonyManager.setupITelephonyForTest(null);
        }
        assertEquals(List.of("13800000002"), dialled);

        tap(friend, R.id.imageView_chat_detail_phone); // no telephony service here: nothing is dialled
        // Tapping the second phone icon without a telephony service must not close the screen.
        // Only the back button does.
        assertFalse(friend.isFinishing());
        tap(friend, R.id.button_chat_detail_back);
        assertTrue(friend.isFinishing());
    }
}
