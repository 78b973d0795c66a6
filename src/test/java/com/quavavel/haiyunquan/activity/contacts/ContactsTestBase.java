package com.quavavel.haiyunquan.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ContactsActivity;
import com.quavavel.haiyunquan.activity.MainActivity;
import com.quavavel.haiyunquan.activity.ShellTestBase;
import com.quavavel.haiyunquan.adapter.ContactsExpandableAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start-up as StartActivity does it, login through ChartingApi.login or from the launcher, the contact list and its dialogs. */
abstract class ContactsTestBase extends ShellTestBase {

    /** What the contact screens keep besides the shell's fresh process (ShellTestBase.freshProcess, run first). */
    @Before
    public void startApp() {
        AppHelper.myInfo = null;
        AppHelper.defaultZero = "0";
        AppHelper.refreshAction = "";
        AppHelper.friendsTime = null;
        ContactsActivity.updateOnline = true;
        ContactsActivity.isBroadcast = false;
    }

    /** Logs in; this account's stored contacts are dropped (the database file is shared by all test JVMs). */
    void login(String userName, String password) throws Exception {
        assertEquals(0, ChartingApi.login(userName, password));
        dropStoredContacts();
    }

    static void dropStoredContacts() throws Exception {
        for (Class<?> table : new Class<?>[]{UserEntity.class, FriendGroupEntity.class}) {
            DeleteBuilder<?, ?> delete = dao(table).deleteBuilder();
            delete.where().eq("sys_id", AppHelper.sysId);
            delete.delete();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> Dao<T, Integer> dao(Class<T> table) throws Exception {
        return DatabaseHelper.getDao(null, table);
    }

    /** Taps the 好友 tab of a MainActivity opened by a login (openMainAs); stored contacts dropped as in login. */
    static ContactsActivity contactsTab(MainActivity main) throws Exception {
        dropStoredContacts();
        main.findViewById(R.id.relativeLayout_footer_tab_friend).performClick();
        return tab(main, "friend");
    }

    ContactsActivity openContacts() {
        return Robolectric.buildActivity(ContactsActivity.class).setup().get();
    }

    /** Waits until the list shows exactly these group labels, and returns its adapter. */
    static ContactsExpandableAdapter awaitGroups(Activity screen, String... names) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView_contacts);
        assertTrue("groups " + Arrays.toString(names), TestSupport.waitFor(() -> list.getExpandableListAdapter() != null
                && groups(screen).equals(Arrays.asList(names)), 10000));
        return (ContactsExpandableAdapter) list.getExpandableListAdapter();
    }

    /** The labels of the list's groups. */
    static List<String> groups(Activity screen) {
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter(screen).getGroupCount(); g++) {
            out.add(text(groupRow(screen, g), R.id.textView_item_contacts_group));
        }
        return out;
    }

    static ContactsExpandableAdapter adapter(Activity screen) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView_contacts);
        return (ContactsExpandableAdapter) list.getExpandableListAdapter();
    }

    static View groupRow(Activity screen, int g) {
        return adapter(screen).getGroupView(g, false, null, screen.findViewById(R.id.expandableListView_contacts));
    }

    static View childRow(Activity screen, int g, int c) {
        return adapter(screen).getChildView(g, c, false, null, screen.findViewById(R.id.expandableListView_contacts));
    }

    /** The names shown in group g. */
    static List<String> names(Activity screen, int g) {
        List<String> out = new ArrayList<>();
        for (int c = 0; c < adapter(screen).getChildrenCount(g); c++) {
            out.add(text(childRow(screen, g, c), R.id.textView_item_contacts_name));
        }
        return out;
    }

    /** Long-presses a row of the contact list, as the list hands it to its listener. */
    static void longPress(Activity screen, View row) {
        ExpandableListView list = screen.findViewById(R.id.expandableListView_contacts);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        TestSupport.idle();
    }

    /** The stored contacts of the logged-in account, once the background save has written them. */
    static List<FriendGroupEntity> awaitStoredGroups(int n) throws Exception {
        FriendGroupEntity match = new FriendGroupEntity();
        match.setSys_id(AppHelper.sysId);
        List<FriendGroupEntity>[] found = new List[1];
        assertTrue("stored groups " + n, TestSupport.waitFor(() -> {
            try {
                found[0] = dao(FriendGroupEntity.class).queryForMatchingArgs(match);
                return found[0].size() == n;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        return found[0];
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The server's friend link from userId to friendId, null if none. */
    Map<String, Object> link(String userId, String friendId) {
        for (Map<String, Object> f : server.store().friends) {
            if (userId.equals(String.valueOf(f.get("UserId"))) && friendId.equals(String.valueOf(f.get("FriendId")))) {
                return f;
            }
        }
        return null;
    }

    /** Adds a friend link on the server (both directions). */
    void befriend(String a, String b, String groupOfA) {
        for (String[] pair : new String[][]{{a, b, groupOfA}, {b, a, "0"}}) {
            Map<String, Object> f = new HashMap<>();
            f.put("UserId", pair[0]);
            f.put("FriendId", pair[1]);
            f.put("GroupId", pair[2]);
            f.put("FriendType", 0);
            server.store().friends.add(0, f);
        }
    }
}
