/*
 * Drives ChatActivity through Robolectric on top of ChatTestBase, whose backend stores users,
 * messages and friend requests. Each test opens a conversation with an intent like those the
 * message tab or a cargo row builds, acts on the views, and then polls with await until the change
 * shows up in the list, on the server (onServer looks up a message by its content) or in the local
 * message table (stored looks up a message by its id). Sending, resending, receiving, pulling
 * history and answering friend requests all finish asynchronously, so the checks after them poll
 * instead of asserting at once.
 */
package com.quavavel.haiyunquan.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.ChatActivity;
import com.quavavel.haiyunquan.activity.ChatDetailActivity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat screen: send, receive, history, emoticons, copy, profile, friend requests. */
@RunWith(AppTestRunner.class)
public class ChatTest extends ChatTestBase {
    /**
     * Set by open and replaced on each call, so every check reads the conversation opened last.
     */
    ChatActivity chat;
    ListView list;

    /** Opens a conversation as the message tab does (type msg) or the system thread (type sys). */
    void open(String type, String userId, String userName) {
        // The activity reads the conversation from the extras "type", "user_id" and "user_name";
        // the system thread passes null ids.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("type", type)
                .putExtra("user_id", userId).putExtra("user_name", userName);
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        list = chat.findViewById(R.id.listView_chat);
    }

    void send(String text) {
        ((EditText) chat.findViewById(R.id.editText_chat_message)).setText(text);
        chat.findViewById(R.id.button_chat_send).performClick();
    }

    /**
     * Kept as a CharSequence so that the spans of emoticon pictures can still be read from it.
     */
    CharSequence bubble(View row) {
        return ((EditText) row.findViewById(R.id.editText_item_chat)).getText();
    }

    CharSequence bubble(int i) {
        return bubble(row(list, i));
    }

    static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void sentMessageShowsAtOnceAndIsPosted() throws Exception {
        open("msg", LISI, "李四");
        send("明天装货");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("明天装货", bubble(0).toString());
        // The exact ARGB text colour given to the user's own bubble.
        assertEquals(0xFF1B4D1B, ((EditText) row(list, 0).findViewById(R.id.editText_item_chat)).getCurrentTextColor());
        assertEquals("", ((EditText) chat.findViewById(R.id.editText_chat_message)).getText().toString());
        assertTrue(AppHelper.needRefreshMessages);
        // The post runs in the background, so the test waits before reading the server copy.
        await("posted", () -> onServer("明天装货") != null);
        Map<String, Object> posted = onServer("明天装货");
        assertEquals(ME, posted.get("from"));
        assertEquals(LISI, posted.get("to"));
        long id = ((Number) posted.get("id")).longValue();
        // The local copy is found by the id the server gave the message.
        await("stored", () -> stored(id) != null);
        assertEquals(LISI, stored(id).getUser_id());
        assertEquals(View.GONE, visibility(row(list, 0), R.id.imageView_item_chat_send_error));
    }

    @Test
    public void failedMessageShowsErrorMarkAndIsResentOnTap() throws Exception {
        // The chat server refuses a recipient it does not know (postMsg status 2).
        open("msg", "19999", "赵六");
        send("在吗");
        await("error mark", () -> visibility(row(list, 0), R.id.imageView_item_chat_send_error) == View.VISIBLE);
        // A msg_id of -1 marks the local copy as unsent; filtering on sys_id ME picks the user's
        // own copy.
        assertEquals(-1, messages().queryForEq("content", "在吗").stream()
                .filter(m -> ME.equals(m.getSys_id())).findFirst().get().getMsg_id());

        // The recipient now exists: a tap on the mark sends the message again.
        Map<String, Object> zhao = new LinkedHashMap<>(server.store().user("10003"));
        zhao.put("UserId", "19999");
        server.store().users.put("19999", zhao);
        View row = row(list, 0);
        row.findViewById(R.id.imageView_item_chat_send_error).performClick();
        // While the resend runs, the spinner replaces the error mark on the same row view.
        assertEquals(View.VISIBLE, visibility(row, R.id.gifView_item_chat_send_error));
        await("resent", () -> onServer("在吗") != null && visibility(row, R.id.gifView_item_chat_send_error) == View.GONE);
        assertEquals(View.GONE, visibility(row, R.id.imageView_item_chat_send_error));
        long id = ((Number) onServer("在吗").get("id")).longValue();
        assertEquals("在吗", stored(id).getContent());
    }

    @Test
    public void incomingMessageAppearsInTheOpenChatAsRead() throws Exception {
        open("msg", LISI, "李四");
        lisiSends("船到锚地了");
        // The message from 李四 is put on the server first and then pushed to the open chat.
        push();
        await("new bubble", () -> list.getAdapter().getCount() > 0
                && "船到锚地了".equals(bubble(list.getAdapter().getCount() - 1).toString()));
        long id = ((Number) onServer("船到锚地了").get("id")).longValue();
        // "0" is the read state expected once the message is shown in the open chat.
        await("read", () -> stored(id) != null && "0".equals(stored(id).getIs_read()));
    }

    /** The publisher's avatar comes from a server that answers slowly: the chat shows its rows meanwhile. */
    @Test
    public void aSlowAvatarDoesNotHoldUpTheChat() throws Exception {
        // A stored message from 19999 gives the chat one row to show without any network access.
        MessageEntity m = new MessageEntity();
        m.setSys_id(ME);
        m.setUser_id("19999");
        m.setFrom("19999");
        m.setTo(ME);
        m.setContent("在吗");
        m.setTime("1700000000");
        m.setType("0");
        m.setMsg_type("0");
        m.setRemark("");
        m.setMsg_id(8001);
        messages().create(m);
        // A loopback server on a free port with a backlog of 1 accepts the avatar request and
        // never answers it, and accept waits at most 10 s.
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        slow.setSoTimeout(10000);
        CountDownLatch shown = new CountDownLatch(1);
        boolean[] heldUp = {false};
        Thread avatars = new Thread(() -> {
            // Holds the connection until the test signals that the chat has been shown. If 5 s
            // pass first, heldUp becomes true, and closing the sockets then ends the stalled
            // request.
            try (ServerSocket s = slow; Socket asked = s.accept()) {
                heldUp[0] = !shown.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        avatars.start();
        // As a cargo row's ask opens it: the publisher's head address comes along.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("type", "ask").putExtra("user_id", "19999")
                .putExtra("user_name", "赵六").putExtra("topic", "煤炭 5000吨").putExtra("cargo_id", "1")
                .putExtra("head", "http://localhost:" + slow.getLocalPort() + "/19999.png");
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        // Reached only after setup and idle have returned, so a chat that blocked on the avatar
        // would not count down within the 5 s.
        shown.countDown();
        avatars.join();
        assertFalse("the chat waited for the avatar", heldUp[0]);
        // One laid-out row for the one stored message.
        assertEquals(1, ((ListView) chat.findViewById(R.id.listView_chat)).getChildCount());
    }

    @Test
    public void pullingTheListDownLoadsOlderHistory() throws Exception {
        open("msg", LISI, "李四");
        // The gesture is given in dp times density, so the drag is 100 dp on any screen.
        float d = chat.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A release 300 ms later and 100 dp lower is the pull-down that asks for older history.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 10 + 100 * d, 0));
        // Messages 9001 and 9002 come from the server, and the assertions below also expect both
        // to be stored locally.
        await("history", () -> list.getAdapter().getCount() == 2);
        // Oldest at the top, as stored.
        assertEquals("张总，秦皇岛的煤有船吗？", bubble(0).toString());
        assertEquals("有，海运一号月底空船。", bubble(1).toString());
        assertEquals(LISI, stored(9001).getUser_id());
        assertNotNull(stored(9002));

        // A second pull finds nothing older and only shows a toast.
        t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 10 + 100 * d, 0));
        awaitToast("无历史消息");
    }

    @Test
    public void emoticonsFromBothPagesAreInsertedAndShownAsPictures() {
        open("msg", LISI, "李四");
        chat.findViewById(R.id.button_chat_expression).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_chat_expression).getVisibility());
        // The second emoticon page appears later than the panel, so the test waits for its grid.
        await("pages", () -> chat.findViewById(R.id.gridView_item_expression2) != null);
        GridView first = chat.findViewById(R.id.gridView_item_expression1);
        GridView second = chat.findViewById(R.id.gridView_item_expression2);
        assertEquals(4, first.getAdapter().getCount());
        // Item 0 of page one and item 1 of page two insert "[微笑]" and "[点赞]", each shown in the
        // input as a picture.
        first.performItemClick(first.getAdapter().getView(0, null, first), 0, 0);
        ((ViewPager) chat.findViewById(R.id.viewPager_expression)).setCurrentItem(1);
        // After moving to page two the first indicator is enabled and the second is not.
        assertTrue(chat.findViewById(R.id.imageView_chat_expression_point1).isEnabled());
        assertTrue(!chat.findViewById(R.id.imageView_chat_expression_point2).isEnabled());
        second.performItemClick(second.getAdapter().getView(1, null, second), 1, 1);
        EditText input = chat.findViewById(R.id.editText_chat_message);
        assertEquals("[微笑][点赞]", input.getText().toString());
        assertEquals(2, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        // The rule: each known code becomes a picture in the bubble, other text stays text.
        send("好[船]，[不是表情]");
        Spanned shown = (Spanned) bubble(0);
        ImageSpan[] pictures = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, pictures.length);
        assertEquals(1, shown.getSpanStart(pictures[0]));
        assertEquals(4, shown.getSpanEnd(pictures[0]));
    }

    @Test
    public void longPressOnABubbleCopiesItsText() {
        open("msg", LISI, "李四");
        send("青岛港 5000吨");
        row(list, 0).findViewById(R.id.editText_item_chat).performLongClick();
        // The long press opens a dialog, and its "复制" entry copies the bubble's text and closes
        // the dialog.
        View copy = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("青岛港 5000吨", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void infoButtonOpensThePartnersProfile() {
        open("msg", LISI, "李四");
        chat.findViewById(R.id.button_chat_information).performClick();
        // Polls nextStarted until an intent has been started, then checks that it opens
        // ChatDetailActivity with the partner's UserEntity under "bundle"/"user_entity".
        await("profile", () -> {
            Intent next = nextStarted();
            if (next == null) return false;
            assertEquals(ChatDetailActivity.class.getName(), next.getComponent().getClassName());
            UserEntity user = (UserEntity) next.getBundleExtra("bundle").getSerializable("user_entity");
            assertEquals("李四", user.getName());
            return true;
        });
        // The system thread has no profile.
        open("sys", null, null);
        chat.findViewById(R.id.button_chat_information).performClick();
        // The system thread shows a toast instead of opening a profile.
        assertEquals("系统消息，无详细信息", ShadowToast.getTextOfLatestToast());
    }

    /** The pushed friend request (9003, from 王五) in the system thread, with its two buttons. */
    View friendRequest() throws Exception {
        // The request reaches the device by push, and the test waits until message 9003 is stored
        // before opening the system thread, where it is row 0.
        push();
        await("stored", () -> stored(9003) != null);
        open("sys", null, null);
        View row = row(list, 0);
        assertEquals("王五请求加您为好友：你好，我是王五", bubble(row).toString());
        assertEquals(View.VISIBLE, visibility(row, R.id.linearLayout_item_chat_friend));
        return row;
    }

    Map<String, Object> request301() {
        // String.valueOf matches ApplyId whether the store holds it as a number or as text; null
        // means there is no request 301.
        for (Map<String, Object> r : server.store().friendRequests) {
            if ("301".equals(String.valueOf(r.get("ApplyId")))) return r;
        }
        return null;
    }

    @Test
    public void friendRequestIsAcceptedFromTheSystemThread() throws Exception {
        View row = friendRequest();
        row.findViewById(R.id.button_item_chat_friend_add).performClick();
        awaitToast("接受邀请成功");
        assertEquals(View.GONE, visibility(row, R.id.linearLayout_item_chat_friend));
        assertEquals("已经同意该好友申请", ((TextView) row.findViewById(R.id.textView_item_chat_remark)).getText().toString());
        // The answer is written into the stored message's type, "21" after accepting and "20"
        // after refusing, and into the server request's Status, 1 or 2.
        assertEquals("21", stored(9003).getType());
        assertEquals(1, ((Number) request301().get("Status")).intValue());
        // Accepting also adds 10003 as a friend of ME on the server.
        assertTrue(server.store().friends.stream().anyMatch(f -> ME.equals(f.get("UserId")) && "10003".equals(f.get("FriendId"))));
        assertEquals("refresh", AppHelper.refreshAction);
    }

    @Test
    public void friendRequestIsRefusedFromTheSystemThread() throws Exception {
        View row = friendRequest();
        row.findViewById(R.id.button_item_chat_friend_refuse).performClick();
        awaitToast("拒绝邀请成功");
        assertEquals("已经拒绝该好友申请", ((TextView) row.findViewById(R.id.textView_item_chat_remark)).getText().toString());
        assertEquals("20", stored(9003).getType());
        assertEquals(2, ((Number) request301().get("Status")).intValue());
        // A stored answer keeps the buttons away when the thread is opened again.
        open("sys", null, null);
        assertEquals(View.GONE, visibility(row(list, 0), R.id.linearLayout_item_chat_friend));
    }
}
