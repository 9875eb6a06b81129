/*
 * Lets a parent receive a MotionEvent; the boolean result reports whether it was handled.
 */
package com.fenvozo.touyinghang.view;

import android.view.MotionEvent;

public interface GrowUpParent {

	boolean onParentHandMotionEvent(MotionEvent event);

}
