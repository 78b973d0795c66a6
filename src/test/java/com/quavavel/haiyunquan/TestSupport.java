package com.quavavel.haiyunquan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.map.HttpHelper;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import backend.BackendServer;

/** Helpers for tests: the backend stand-in and waiting for the app's threads and handlers. */
public class TestSupport {
    protected TestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and puts its state back to the seed data. */
    public static BackendServer startBackend() {
        return BackendServer.startShared().reset();
    }

    /** What StartActivity.initVars sets up for the process: the HTTP client and the asset database. */
    public static Application initProcess() {
        Application app = RuntimeEnvironment.getApplication();
        HttpHelper.init(app);
        DatabaseHelper.prepareDatabaseFile(app, 0);
        DatabaseHelper.init(app);
        return app;
    }

    /** Another user acts through the stand-in's own commands: posts the form fields given to url; the answer. */
    public static JSONObject post(String url, String... fields) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new JSONObject(HttpHelper.getInstance().postForm(url, form, "UTF-8"));
    }

    /** 李四 (10002) sends zhangsan (10001) a chat message through the chat server; its id. */
    public static long lisiSends(String text) throws Exception {
        return post("http://im.vessel.example/chat/postmsg.ashx", "from", "10002", "to", "10001", "Text", text).getLong("id");
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until condition holds; false when timeoutMs passes first. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        assertTrue("toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** Waits for the next start of one of these screens (any screen if none is named); other screens started before it are passed over. */
    public static Intent awaitStarted(Class<?>... screens) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        assertTrue("a screen started", waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (screens.length == 0) {
                    found[0] = next;
                    return true;
                }
                for (Class<?> s : screens) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(s.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
            }
            return false;
        }, 10000));
        return found[0];
    }

    /** The activity of a tab; Robolectric's getParent() only knows a parent it was given. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tab(ActivityGroup parent, String tag) {
        T screen = (T) parent.getLocalActivityManager().getActivity(tag);
        shadowOf(screen).setParent(parent);
        return screen;
    }

    /** Waits until the list shows n rows. */
    public static ListAdapter rows(Activity screen, int listId, int n) {
        ListView list = screen.findViewById(listId);
        assertTrue("rows: " + n, waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, 8000));
        return list.getAdapter();
    }

    /** The row whose text view textId shows text, -1 if none. */
    public static int rowOf(Activity screen, int listId, int textId, String text) {
        ListView list = screen.findViewById(listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (text.equals(text(list.getAdapter().getView(i, null, list), textId))) {
                return i;
            }
        }
        return -1;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the wheel dialog of a field, turns its wheels (id, item, ...) and confirms. */
    public static void pick(Activity screen, int field, int... wheels) {
        screen.findViewById(field).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i += 2) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(wheels[i + 1]);
        }
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
