/*
 * TextView subclass that changes only how it reports focus; the three constructors pass straight
 * through to TextView.
 */
package com.fenvozo.touyinghang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动的单行标题:不获得焦点也跑马灯显示(布局里设 singleLine 与 ellipsize="marquee")。
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs its marquee only for a focused or selected view, so always reporting focus
     * keeps it scrolling; real focus handling is unchanged.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
