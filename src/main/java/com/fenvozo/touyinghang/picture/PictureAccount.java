/*
 * Holds arrays of drawable resource ids used as left-side list icons; as interface fields they are
 * implicitly public, static and final, though the array contents can still be changed.
 */
package com.fenvozo.touyinghang.picture;

import com.fenvozo.touyinghang.R;

/**
 * 列表左侧图标引用
 */
public interface PictureAccount {
    Integer[] account_left_img = new Integer[]{
            R.drawable.icon_account,
            R.drawable.icon_account3,
            R.drawable.icon_invest_record,
            R.drawable.icon_collect,
            R.drawable.icon_about_us
    };

    /**
     * Same icons as account_left_img with one extra entry before the last, six in total against
     * five.
     */
    Integer[] account_left_img_draw = new Integer[]{
            R.drawable.icon_account,
            R.drawable.icon_account3,
            R.drawable.icon_invest_record,
            R.drawable.icon_collect,
            R.drawable.jiangpin,
            R.drawable.icon_about_us
    };

    Integer[] more_left_img = new Integer[]{
            R.drawable.more_aboutus,
            R.drawable.more_refresh,
            R.drawable.more_noticesetting,
            R.drawable.more_feedback
    };
	public static Integer[] list_img = {
	};
}
