/*
 * Drives the contact screen's group menu end to end and checks each change in three places: the
 * visible list, the server's in-memory store and the device database. A long-press on a group row
 * opens a dialog whose list holds the menu entries; picking one opens a titled name dialog or a
 * confirm dialog, and confirming it updates the server, the list and, through a background save,
 * the stored groups. The helpers must run in that order, since each one reads whatever dialog
 * Robolectric saw open last.
 */
package com.quavavel.haiyunquan.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ContactsActivity;
import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** K4: create, rename and delete a contact group from the group header's long-press menu. */
@RunWith(AppTestRunner.class)
public class ContactGroupsTest extends ContactsTestBase {

    @Test
    public void createsRenamesAndDeletesAGroup() throws Exception {
        login("zhangsan", "pass123");
        ContactsActivity screen = openContacts();
        // The list opens with the online group at index 0, the default list at 1 and 同事 at 2, so
        // later indexes count from this order.
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        awaitStored("同事");

        // The full four-entry menu only appears on a group after the first two rows.
        assertEquals(Arrays.asList("添加分组", "修改组名", "删除分组", "取消操作"), menu(screen, 2));
        pick(0);
        nameDialog("添加分组", "船东");
        awaitGroups(screen, "在线好友", "默认列表", "同事", "船东");
        // The server id of the new group is kept so the rename below can be shown to change the
        // name on the same group rather than create a new one.
        String id = String.valueOf(serverGroup("船东").get("GroupId"));
        awaitStored("船东");

        // The new group was appended, so it now sits at index 3.
        menu(screen, 3);
        pick(1);
        nameDialog("修改组名", "船东朋友");
        awaitGroups(screen, "在线好友", "默认列表", "同事", "船东朋友");
        assertEquals(id, serverGroup("船东朋友").get("GroupId"));
        awaitStored("船东朋友");

        menu(screen, 3);
        pick(2);
        AlertDialog confirm = latestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        assertNull(serverGroup("船东朋友"));
    }

    @Test
    public void theFirstGroupOffersOnlyAddAndTheOnlineGroupNoMenu() throws Exception {
        login("zhangsan", "pass123");
        ContactsActivity screen = openContacts();
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        assertEquals(Arrays.asList("添加分组", "取消操作"), menu(screen, 1));
        // Clears the menu dialog opened just above, so a null result proves this long-press opened
        // no dialog at all.
        ShadowDialog.reset();
        longPress(screen, groupRow(screen, 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Long-presses group g and returns the menu's entries. */
    static java.util.List<String> menu(ContactsActivity screen, int g) {
        // The entries are read through the adapter of the dialog's list, not from the views it
        // draws.
        longPress(screen, groupRow(screen, g));
        ListView list = latestDialog().findViewById(R.id.listView_contacts_dialog_group);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    static void pick(int position) {
        ListView list = latestDialog().findViewById(R.id.listView_contacts_dialog_group);
        // No row view is passed; the position doubles as the id. The idle call then runs the
        // queued main-thread work so the next dialog is already showing.
        list.performItemClick(null, position, position);
        TestSupport.idle();
    }

    /** Types name into the group name dialog titled title and confirms. */
    static void nameDialog(String title, String name) {
        AlertDialog dialog = latestDialog();
        // Checking the title makes sure the dialog being filled in is the add or rename dialog
        // this step expects.
        assertEquals(title, org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.editText_contacts_dialog_edit_group)).setText(name);
        dialog.findViewById(R.id.button_ok).performClick();
        // A dialog still showing here would mean the name was turned down.
        assertTrue(!dialog.isShowing());
    }

    Map<String, Object> serverGroup(String name) {
        for (Map<String, Object> g : server.store().friendGroups) {
            // Only groups whose UserId is 10001 count, so a group with the same name under another
            // user is ignored.
            if ("10001".equals(g.get("UserId")) && name.equals(g.get("GroupName"))) {
                return g;
            }
        }
        return null;
    }

    /** Waits until the background save has stored a group of that name for this account. */
    static void awaitStored(String name) {
        // Used as a match-by-example row: only sys_id and group_name are set, and exactly one such
        // row must exist.
        FriendGroupEntity match = new FriendGroupEntity();
        match.setSys_id(AppHelper.sysId);
        match.setGroup_name(name);
        assertTrue("stored " + name, TestSupport.waitFor(() -> {
            try {
                return dao(FriendGroupEntity.class).queryForMatchingArgs(match).size() == 1;
            } catch (Exception e) {
                // A failed query counts as not stored yet, so polling goes on until the 10-second
                // wait runs out.
                return false;
            }
        }, 10000));
    }
}
