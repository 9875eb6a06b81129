/*
 * Contract for an effect applied to a decor ViewGroup and an ImageView, plus a float value.
 */
package com.fenvozo.touyinghang.view;

import android.view.ViewGroup;
import android.widget.ImageView;

public interface Effect {

	void effect(ViewGroup decorView, ImageView shakeLayout);

	float getValue();

}
