/*
 * Shows a caller-supplied view as a panel pinned to the bottom of a RelativeLayout, optionally
 * over a dimmed backdrop that closes it on tap. The setters configure it, init supplies the
 * parent, and show and dismiss add and remove the views; show must come after init. mContentView
 * doubles as the shown flag: show does nothing while it is set, and dismiss clears it.
 */
package com.fenvozo.touyinghang.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * SweetSheet 的内容:把自定义 View 以给定高度贴在父布局底部显示。
 * 可拖动时,向下拖过一半高度松手即收起,否则弹回。
 */
public class CustomDelegate {

    public enum AnimationType {
        DuangLayoutAnimation
    }

    private final boolean mDragEnable;
    private final AnimationType mAnimationType;
    private View mCustomView;
    /**
     * Any negative layout constant here, WRAP_CONTENT included, also turns off the slide-in in
     * show.
     */
    private int mContentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsBgClickEnable = true;
    private RelativeLayout mParentVG;
    private FrameLayout mContentView;
    private View mBg;
    private float mDownY;

    public CustomDelegate(boolean dragEnable, AnimationType animationType) {
        mDragEnable = dragEnable;
        mAnimationType = animationType;
    }

    public void setCustomView(View customView) {
        mCustomView = customView;
    }

    public void setContentHeight(int height) {
        mContentHeight = height;
    }

    public void setBackgroundClickEnable(boolean isBgClickEnable) {
        mIsBgClickEnable = isBgClickEnable;
    }

    void init(RelativeLayout parentVG) {
        mParentVG = parentVG;
    }

    void show() {
        if (mContentView != null) {
            return;
        }
        // 背景可点击时才铺半透明背景(点击收起);否则不挡住下面的界面
        if (mIsBgClickEnable) {
            mBg = new View(mParentVG.getContext());
            // Black at alpha 100 of 255, a partial dim.
            mBg.setBackgroundColor(Color.argb(100, 0, 0, 0));
            mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mParentVG.addView(mBg, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mContentView = new FrameLayout(mParentVG.getContext());
        mContentView.addView(mCustomView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mParentVG.addView(mContentView, lp);

        if (mDragEnable) {
            mContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are used because the panel itself moves while
                            // dragging; a view-relative Y would shift with it.
                            mDownY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Clamped at 0, so the panel can only be pulled down, never above
                            // where it rests.
                            v.setTranslationY(Math.max(0, event.getRawY() - mDownY));
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Integer half of the height: with height 600, a 301-pixel drag
                            // dismisses and 300 springs back.
                            if (v.getTranslationY() > v.getHeight() / 2) {
                                dismiss();
                            } else {
                                v.animate().translationY(0).start();
                            }
                            return true;
                    }
                    return false;
                }
            });
        }

        // 从底部弹起,略带回弹
        if (mAnimationType == AnimationType.DuangLayoutAnimation && mContentHeight > 0) {
            // Starts one full panel height below its place and rises with overshoot. This is
            // skipped for WRAP_CONTENT or MATCH_PARENT, whose negative values give no distance.
            mContentView.setTranslationY(mContentHeight);
            mContentView.animate().translationY(0).setInterpolator(new OvershootInterpolator()).setDuration(400).start();
        }
    }

    void dismiss() {
        if (mBg != null) {
            mParentVG.removeView(mBg);
            mBg = null;
        }
        if (mContentView != null) {
            // Detaching the custom view from the discarded wrapper lets a later show add it to a
            // new FrameLayout, since a view can have only one parent.
            mContentView.removeView(mCustomView);
            mParentVG.removeView(mContentView);
            mContentView = null;
        }
    }
}
