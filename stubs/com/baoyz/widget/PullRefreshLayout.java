// Working replacement of com.baoyz.widget.PullRefreshLayout (baoyz PullRefreshLayout 1.2.0) for this build: the
// library is not served by any registry. A layout holding one child: pulling it down at the top past a threshold
// and letting go shows a spinner and calls OnRefreshListener.onRefresh(); setRefreshing(false) puts it back.
// Only the members the app calls.
package com.baoyz.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullRefreshLayout extends FrameLayout {
    private final ProgressBar mProgress;
    private final int mTouchSlop;
    private final int mTrigger;
    private float mDownY;
    private boolean mDragging;
    private boolean mRefreshing;
    private OnRefreshListener mListener;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        // 转圈放在最底层，内容下拉后露出它
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** 原库有几种刷新动画；这里只有一种转圈，样式号不起作用。 */
    public void setRefreshStyle(int type) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 与原库一样，代码里设置刷新状态不会回调 onRefresh。 */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
        View target = getTarget();
        // Jumps straight to the refreshing offset with no animation, while the library animates
        // the content into place.
        if (target != null) target.setTranslationY(refreshing ? mTrigger : 0);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mProgress) return getChildAt(i);
        }
        return null;
    }

    private boolean canPull() {
        View target = getTarget();
        return isEnabled() && !mRefreshing && target != null && !ViewCompat.canScrollVertically(target, -1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) mDragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging && !canPull()) return false;
        View target = getTarget();
        float offset = Math.max(0, (ev.getY() - mDownY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                target.setTranslationY(Math.min(offset, mTrigger * 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTrigger) {
                    setRefreshing(true);
                    if (mListener != null) mListener.onRefresh();
                } else {
                    // Snaps back at once, while the library animates the content back to the top.
                    target.setTranslationY(0);
                }
                return true;
        }
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
