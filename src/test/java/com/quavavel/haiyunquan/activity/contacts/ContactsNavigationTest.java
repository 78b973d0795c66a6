/*
 * Covers the ways out of the contact list: the search box, a contact row and the own head image.
 * Each path works by tapping, then checking the intent that was started, and for search it then
 * builds the search screen from that intent. loaded() must run first, because it logs in and waits
 * for both the list and the stored groups.
 */
package com.quavavel.haiyunquan.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ChatActivity;
import com.quavavel.haiyunquan.activity.ChatDetailActivity;
import com.quavavel.haiyunquan.activity.ContactsActivity;
import com.quavavel.haiyunquan.activity.ContactsSearchActivity;
import com.quavavel.haiyunquan.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** K2 search, K3 open a chat, K7 open my own profile, from the contact list. */
@RunWith(AppTestRunner.class)
public class ContactsNavigationTest extends ContactsTestBase {

    /**
     * Waits for both the visible groups and the three stored group rows, so later steps start from
     * a fully saved contact list.
     */
    ContactsActivity loaded() throws Exception {
        login("zhangsan", "pass123");
        ContactsActivity screen = openContacts();
        awaitGroups(screen, "在线好友", "默认列表", "同事");
        awaitStoredGroups(3);
        return screen;
    }

    /** Types text into the contact list's search box and taps search: the search screen it starts. */
    ContactsSearchActivity search(ContactsActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.editText_contacts)).setText(text);
        screen.findViewById(R.id.imageView_contacts).performClick();
        // The search text must reach the search screen as the "search" extra.
        Intent started = awaitStarted(ContactsSearchActivity.class);
        assertEquals(text, started.getStringExtra("search"));
        // The search screen is built from the started intent so it gets that extra, just as a real
        // launch would.
        return Robolectric.buildActivity(ContactsSearchActivity.class, started).setup().get();
    }

    @Test
    public void searchFindsAFriendByNameAndOpensTheChat() throws Exception {
        ContactsSearchActivity found = search(loaded(), "李");
        ListView list = found.findViewById(R.id.listView_contacts_search);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", text(row, R.id.textView_item_contacts_name));
        assertEquals("宁波货运", text(row, R.id.textView_item_contacts_company));

        list.performItemClick(row, 0, 0);
        Intent chat = awaitStarted(ChatActivity.class);
        assertEquals("10002", chat.getStringExtra("user_id"));
        assertEquals("李四", chat.getStringExtra("user_name"));
    }

    /**
     * 宁波 matches the start of 李四's company. 四 sits inside 李四 but not at its start, and 张 finds
     * nothing either, so each leaves no adapter and a 无符合数据 toast.
     */
    @Test
    public void searchMatchesTheStartOfNameOrCompanyAndNeverMe() throws Exception {
        ContactsActivity screen = loaded();
        ListView byCompany = search(screen, "宁波").findViewById(R.id.listView_contacts_search);
        assertEquals("李四", text(byCompany.getAdapter().getView(0, null, byCompany), R.id.textView_item_contacts_name));
        for (String none : new String[]{"四", "张"}) {
            // Resetting before each search makes sure the toast checked belongs to that search.
            ShadowToast.reset();
            ListView list = search(screen, none).findViewById(R.id.listView_contacts_search);
            assertNull(list.getAdapter());
            assertEquals("无符合数据", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) screen.findViewById(R.id.editText_contacts)).setText(" ");
        screen.findViewById(R.id.imageView_contacts).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContactOpensTheChatAndMyHeadMyProfile() throws Exception {
        ContactsActivity screen = loaded();
        ExpandableListView list = screen.findViewById(R.id.expandableListView_contacts);
        // The group must be expanded so its first child has a flat position. Child (2, 0) is 李四,
        // the first contact in 同事.
        list.expandGroup(2);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        Intent chat = awaitStarted(ChatActivity.class);
        assertEquals("chat", chat.getStringExtra("type"));
        assertEquals("10002", chat.getStringExtra("user_id"));
        // The chosen contact travels as a serialized UserEntity inside the "bundle" extra.
        assertEquals("李四", ((UserEntity) chat.getBundleExtra("bundle").getSerializable("user_entity")).getName());

        // The own head image opens the profile screen with the logged-in user's own entity.
        screen.findViewById(R.id.imageView_contacts_head_portrait).performClick();
        Intent profile = awaitStarted(ChatDetailActivity.class);
        assertEquals("10001", ((UserEntity) profile.getBundleExtra("bundle").getSerializable("user_entity")).getUser_id());
        // Runs the remaining queued tasks before the test ends.
        TestSupport.idle();
    }
}
