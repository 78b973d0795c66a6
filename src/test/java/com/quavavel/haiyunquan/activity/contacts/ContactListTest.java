/*
 * Checks how the contact list is built from the server, sorted and stored. In the first case the
 * user logs in through the launcher. The other cases log in directly and open the screen a second
 * time, first with 李四 marked offline on the server and then with no network. Each case checks the
 * group labels, the names in each group and the online counts.
 */
package com.quavavel.haiyunquan.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ContactsActivity;
import com.quavavel.haiyunquan.activity.MainActivity;
import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** K1: the contact list from the server, grouped, online first, kept in the database for offline use. */
@RunWith(AppTestRunner.class)
public class ContactListTest extends ContactsTestBase {

    @Test
    public void showsGroupsWithOnlineFriendsFirstAndStoresThem() throws Exception {
        // befriend puts both links at the front of the server's list, so 王五 comes before 李四 there
        // even though 李四 is online.
        befriend("10001", "10003", "1"); // 王五 (offline) comes before 李四 (online) in the server's list
        // Removing the cached head images means their reappearance below can only come from a
        // fresh download.
        for (String head : new String[]{"10002", "10002_1", "10003", "10003_1"}) {
            new File(AppHelper.headPath, head).delete();
        }
        MainActivity main = openMainAs("zhangsan", "pass123");
        // 李四's colour head comes first with his offline message
        assertTrue(TestSupport.waitFor(() -> new File(AppHelper.headPath, "10002").exists(), 10000));
        // contactsTab also drops stored contacts, so the list below is built from the server's
        // data.
        ContactsActivity screen = contactsTab(main);

        awaitGroups(screen, "在线好友", "默认列表", "同事");
        assertEquals(Arrays.asList("李四"), names(screen, 0));
        // 李四 comes before 王五 in 同事 even though the server lists 王五 first, which shows online
        // friends are sorted to the top.
        assertEquals(Arrays.asList("李四", "王五"), names(screen, 2));
        // The online group shows just its count, while other groups show online/total, here one of
        // two.
        assertEquals("(1)", text(groupRow(screen, 0), R.id.textView_item_contacts_on_off_lines));
        assertEquals("(1/2)", text(groupRow(screen, 2), R.id.textView_item_contacts_on_off_lines));

        // Three stored rows are expected: groups 0 and 1, plus the own entry.
        List<FriendGroupEntity> stored = awaitStoredGroups(3); // 0, 1 and the own entry
        assertTrue(stored.stream().anyMatch(g -> g.getGroup_id().equals("1") && g.getGroup_name().equals("同事")));
        UserEntity own = new UserEntity();
        own.setSys_id("10001");
        own.setUser_id("10001");
        // The own user row must carry the same time as AppHelper.friendsTime once the save has
        // run.
        assertTrue("own row time", TestSupport.waitFor(() -> {
            try {
                List<UserEntity> rows = dao(UserEntity.class).queryForMatchingArgs(own);
                return rows.size() == 1 && rows.get(0).getTime().equals(AppHelper.friendsTime);
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        UserEntity friend = new UserEntity();
        friend.setSys_id("10001");
        friend.setUser_id("10003");
        // 王五 is stored under group 1, the group befriend gave him.
        assertEquals("1", dao(UserEntity.class).queryForMatchingArgs(friend).get(0).getGroup_id());
        assertTrue("head images", TestSupport.waitFor(() -> new File(AppHelper.headPath, "10003").exists()
                && new File(AppHelper.headPath, "10003_1").exists() && new File(AppHelper.headPath, "10002_1").exists(), 10000));
    }

    @Test
    public void reopenedWithNothingNewShowsTheStoredListWithWhoIsOnline() throws Exception {
        login("zhangsan", "pass123");
        awaitGroups(openContacts(), "在线好友", "默认列表", "同事");
        awaitStoredGroups(3);
        // 李四 is now offline on the server, but the stored list has not changed.
        server.store().online.remove("10002");

        // The stored time makes the server report nothing new, yet the 同事 count must drop to
        // (0/1), so the online state still comes from the server.
        ContactsActivity again = openContacts(); // GetFriends with the stored time: nothing new
        assertTrue("offline now", TestSupport.waitFor(() -> adapter(again) != null
                && text(groupRow(again, 2), R.id.textView_item_contacts_on_off_lines).equals("(0/1)"), 10000));
        assertEquals(Arrays.asList("在线好友", "默认列表", "同事"), groups(again));
        assertEquals(Arrays.asList("李四"), names(again, 2));
    }

    @Test
    public void withoutNetworkShowsTheStoredList() throws Exception {
        login("zhangsan", "pass123");
        awaitGroups(openContacts(), "在线好友", "默认列表", "同事");
        awaitStoredGroups(3);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow now reports no active default network to the screen opened next.
        shadowOf(cm).setDefaultNetworkActive(false);
        ContactsActivity offline = openContacts();

        awaitToast("请检查网络设置");
        awaitGroups(offline, "在线好友", "默认列表", "同事");
        assertEquals(Arrays.asList("李四"), names(offline, 2));
        ImageView state = offline.findViewById(R.id.imageView_contacts_online);
        // The status icon shows the logged-out drawable, checked by the resource it was made from.
        assertEquals(R.drawable.contacts_logout, shadowOf(state.getDrawable()).getCreatedFromResId());
    }
}
