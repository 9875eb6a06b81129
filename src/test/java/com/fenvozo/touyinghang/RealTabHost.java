/*
 * Empty shadow classes whose only job is to displace the default TabHost shadow; an @Implements
 * with no methods leaves every call to the real Android code.
 */
package com.fenvozo.touyinghang;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never puts their indicators into the TabWidget, so the
 * bottom tab strip is empty and can't be clicked. These shadows implement nothing: the real TabHost and TabSpec run.
 * Set for every test in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Needed beside the outer shadow so TabSpec also runs its real indicator and content code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
