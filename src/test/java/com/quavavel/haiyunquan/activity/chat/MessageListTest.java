package com.quavavel.haiyunquan.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.ChatActivity;
import com.quavavel.haiyunquan.activity.MessageActivity;
import com.quavavel.haiyunquan.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The message tab: first sync after login, refresh by hand, opening a conversation. */
@RunWith(AppTestRunner.class)
public class MessageListTest extends ChatTestBase {
    ActivityController<MessageActivity> screen;
    ListView list;

    /** Opens the message tab; with has_message "1" it first syncs the conversations from the server. */
    void openSynced() {
        screen = Robolectric.buildActivity(MessageActivity.class).setup();
        list = screen.get().findViewById(R.id.listView_messageList);
        await("synced list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && screen.get().findViewById(R.id.layout_message_loadingbox).getVisibility() == View.GONE);
    }

    static boolean marked(View row) {
        return row.findViewById(R.id.imageView_item_message_new_msg).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstOpenSyncsConversationsWithTheirLastMessage() throws Exception {
        openSynced();
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertTrue(text(row, R.id.textView_item_message_name).startsWith("李"));
        assertEquals("有，海运一号月底空船。", text(row, R.id.textView_item_message_lastmessage));
        assertEquals(View.GONE, row.findViewById(R.id.imageView_item_message_new_msg).getVisibility());
        // Stored history, the config flag, and the read mark sent to the server up to 9002.
        assertNotNull(stored(9001));
        assertEquals("0", stored(9002).getIs_read());
        assertEquals("0", AppHelper.config.getHas_message());
        assertEquals(1, ((Number) onServer("张总，秦皇岛的煤有船吗？").get("read")).intValue());
    }

    @Test
    public void refreshIconFetchesNewMessagesNewestFirstWithUnreadMark() throws Exception {
        openSynced();
        // While the chat history is downloading (SettingMessageSyncTask), refresh waits.
        AppHelper.syncingMessages = true;
        screen.get().findViewById(R.id.imageView_message_refresh).performClick();
        assertEquals("正在下载聊天记录，请耐心等待", ShadowToast.getTextOfLatestToast());
        AppHelper.syncingMessages = false;

        screen.get().findViewById(R.id.imageView_message_refresh).performClick();
        await("system row", () -> list.getAdapter().getCount() == 2);
        // 王五's friend request (9003, half an hour ago) is newer than the chat (an hour ago).
        View first = row(list, 0), second = row(list, 1);
        assertEquals("系统消息", text(first, R.id.textView_item_message_name));
        assertTrue(marked(first));
        assertEquals("有，海运一号月底空船。", text(second, R.id.textView_item_message_lastmessage));
        assertTrue(!marked(second));
        assertEquals("1", stored(9003).getIs_read());

        // Nothing new on a second refresh.
        screen.get().findViewById(R.id.imageView_message_refresh).performClick();
        awaitToast("无新消息");
    }

    @Test
    public void openingRowsStartsTheChatOrTheSystemThreadAndReadsThem() throws Exception {
        openSynced();
        screen.get().findViewById(R.id.imageView_message_refresh).performClick();
        await("system row", () -> list.getAdapter().getCount() == 2);

        list.performItemClick(row(list, 1), 1, 1);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("msg", chat.getStringExtra("type"));
        assertEquals(LISI, chat.getStringExtra("user_id"));
        assertEquals("李四", chat.getStringExtra("user_name"));

        list.performItemClick(row(list, 0), 0, 0);
        Intent sys = nextStarted();
        assertEquals("sys", sys.getStringExtra("type"));
        // The system thread marks its messages read; back on the tab the mark is gone.
        ActivityController<ChatActivity> thread = Robolectric.buildActivity(ChatActivity.class, sys).setup();
        await("read", () -> stored(9003) != null && "0".equals(stored(9003).getIs_read()));
        thread.pause().stop().destroy();
        screen.pause().resume();
        assertTrue(!marked(row(list, 0)));
    }
}
