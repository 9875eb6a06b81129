/*
 * Menu item data in public fields: a drawable resource id, a Drawable and a title.
 */
package com.fenvozo.touyinghang.entity;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

public class MenuEntity {

    @DrawableRes
    public int iconId;

    public Drawable icon;

    public CharSequence title;

}
