/*
 * Drives the contact list's long-press menu on a friend against the test backend, then checks both
 * the screen and the server's friend links. Each test logs in and waits until the three groups are
 * shown before it touches a row, because row positions depend on the loaded groups. The first two
 * tests also wait until the groups are stored locally. The third test removes the server link
 * before using the menu, so its delete request fails.
 */
package com.quavavel.haiyunquan.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ContactsActivity;
import com.quavavel.haiyunquan.entity.UserEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

/** K5 and K6: move a friend to another group, delete a friend, from the friend's long-press menu. */
@RunWith(AppTestRunner.class)
public class FriendActionsTest extends ContactsTestBase {

    @Test
    public void movesAFriendToAnotherGroup() throws Exception {
        login("zhangsan", "pass123");
        ContactsActivity screen = openContacts();
        // Group 2 is the third group, and its child 0 is the friend acted on. The long press has
        // to wait for both the shown and the stored groups.
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        awaitStoredGroups(3);

        longPress(screen, childRow(screen, 2, 0));
        latestDialog().findViewById(R.id.textView_contacts_group_dialog).performClick();
        ListView groups = latestDialog().findViewById(R.id.listView_contacts_dialog_group);
        // Position 0 of the target list is the default group, which the server records as GroupId
        // "0", as the last assertion checks.
        assertEquals("默认列表", groups.getAdapter().getItem(0));
        groups.performItemClick(null, 0, 0);

        assertTrue("moved", TestSupport.waitFor(() -> names(screen, 1).equals(Arrays.asList("李四")), 10000));
        assertEquals(Collections.emptyList(), names(screen, 2));
        assertEquals("0", link("10001", "10002").get("GroupId"));
    }

    @Test
    public void deletesAShipOwnerFriendAfterTheConfirmation() throws Exception {
        // Reaches the contact list through the main screen's tab instead of opening it alone, so
        // the delete runs inside the tabbed host.
        ContactsActivity screen = contactsTab(openMainAs("zhangsan", "pass123"));
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        awaitStoredGroups(3);

        longPress(screen, childRow(screen, 2, 0));
        latestDialog().findViewById(R.id.textView_contacts_dialog).performClick();
        AlertDialog confirm = latestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("删除该船东好友"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The child count of group 2 is polled because the screen updates only after the server
        // answers.
        assertTrue("deleted", TestSupport.waitFor(() -> adapter(screen).getChildrenCount(2) == 0, 10000));
        assertEquals(Arrays.asList("在线好友", "默认列表", "同事"), groups(screen)); // the last friend: groups stay
        // The link goes away in both directions. The local UserEntity row for this pair (sys_id
        // 10001, user_id 10002) must also go, and that is polled because it may land later.
        assertNull(link("10001", "10002"));
        assertNull(link("10002", "10001"));
        UserEntity row = new UserEntity();
        row.setSys_id("10001");
        row.setUser_id("10002");
        assertTrue("row deleted", TestSupport.waitFor(() -> {
            try {
                return dao(UserEntity.class).queryForMatchingArgs(row).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void aFriendWithoutShipsIsDeletedAtOnceAndAFailureIsShown() throws Exception {
        befriend("10001", "10003", "1");
        login("zhangsan", "pass123");
        ContactsActivity screen = openContacts();
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        assertEquals("王五", names(screen, 2).get(1));
        server.store().friends.remove(link("10001", "10003")); // deleted meanwhile elsewhere

        // This friend has no ships, so the delete follows the single menu click with no
        // confirmation dialog. The link is already gone on the server, so the failure toast is
        // expected.
        longPress(screen, childRow(screen, 2, 1));
        latestDialog().findViewById(R.id.textView_contacts_dialog).performClick();
        awaitToast("删除好友失败");
    }
}
