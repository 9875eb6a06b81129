package com.fenvozo.touyinghang.invest;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's TabHost shadow never puts the tab indicators into the TabWidget, which the detail page styles one by
 * one. These shadows implement nothing, so the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabs extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
