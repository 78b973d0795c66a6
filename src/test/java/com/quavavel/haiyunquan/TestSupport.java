package com.quavavel.haiyunquan;

import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Intent;
import com.quavavel.haiyunquan.map.HttpHelper;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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

    /** Waits for the next start of this screen; other screens started before it are passed over. */
    public static Intent awaitStarted(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        assertTrue("started " + screen.getSimpleName(), waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !next.getComponent().getClassName().equals(screen.getName()))) {
                next = shadowOf(app).getNextStartedActivity();
            }
            found[0] = next;
            return next != null;
        }, 8000));
        return found[0];
    }
}
