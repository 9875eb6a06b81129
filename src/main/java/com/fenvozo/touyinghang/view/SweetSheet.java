/*
 * Holds the parent RelativeLayout and passes setup, the background-click setting and show on to a
 * CustomDelegate, which does all the work.
 */
package com.fenvozo.touyinghang.view;

import android.widget.RelativeLayout;

/**
 * 底部弹出层:挂在给定的 RelativeLayout 上,由 CustomDelegate 显示自定义内容。
 */
public class SweetSheet {

    private final RelativeLayout mParentVG;
    private CustomDelegate mDelegate;

    public SweetSheet(RelativeLayout parentVG) {
        mParentVG = parentVG;
    }

    /**
     * Must run before setBackgroundClickEnable or show, because both call the delegate this sets.
     */
    public void setDelegate(CustomDelegate delegate) {
        mDelegate = delegate;
        mDelegate.init(mParentVG);
    }

    /**
     * 点击背景是否收起弹出层
     */
    public void setBackgroundClickEnable(boolean isBgClickEnable) {
        mDelegate.setBackgroundClickEnable(isBgClickEnable);
    }

    public void show() {
        mDelegate.show();
    }
}
