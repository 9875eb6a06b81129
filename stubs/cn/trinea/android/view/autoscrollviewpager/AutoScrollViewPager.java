// Working replacement of cn.trinea AutoScrollViewPager (android-auto-scroll-view-pager 1.1.2) for this build: the
// library is not served by any registry. A ViewPager that turns to the next page every interval through a Handler
// and starts again at the first page after the last. Only the members the app calls.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, true);
            }
            handler.postDelayed(this, interval);
        }
    };
    private long interval = 1500;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** The app turns touch pausing off; this replacement never pauses on touch. */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
    }

    public void startAutoScroll() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(turn);
    }
}
