package com.quavavel.haiyunquan.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces ShadowTabActivity, whose getTabHost() returns a detached new TabHost. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
