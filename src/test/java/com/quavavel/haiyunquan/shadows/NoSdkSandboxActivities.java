package com.quavavel.haiyunquan.shadows;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.performLaunchActivity (SDK 34+) asks SdkSandboxActivityAuthority with
 * ActivityThread.mSystemContext, which is null under Robolectric. Only LocalActivityManager
 * (TabActivity intent tabs) reaches that code path; answer "not an SDK sandbox activity".
 */
@Implements(
        className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false,
        minSdk = 34)
public class NoSdkSandboxActivities {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
