package com.quavavel.haiyunquan.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces ShadowTabHost.ShadowTabSpec so the real TabSpec.setContent(Intent) etc. run. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
