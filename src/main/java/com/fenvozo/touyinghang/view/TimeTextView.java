/*
 * A TextView that counts down days, hours, minutes and seconds by reposting itself once a second
 * while run is set. Callers set the times, set run to true, then start it by calling run or
 * posting it.
 */
package com.fenvozo.touyinghang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：每秒减一秒，显示“X天X时X分X秒”
 */
public class TimeTextView extends TextView implements Runnable {

    private long day, hour, minute, second;
    private boolean run = false;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param times {天, 时, 分, 秒}
     */
    public void setTimes(long[] times) {
        day = times[0];
        hour = times[1];
        minute = times[2];
        second = times[3];
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    /**
     * 倒计时减一秒
     */
    private void computeTime() {
        // Borrows from the larger units, e.g. 1 day 0:0:0 becomes 0 days 23:59:59.
        second--;
        if (second < 0) {
            minute--;
            second = 59;
            if (minute < 0) {
                minute = 59;
                hour--;
                if (hour < 0) {
                    hour = 23;
                    day--;
                }
            }
        }
    }

    @Override
    public void run() {
        // Drops any pending tick first, so a repeated run call never leaves two ticks queued.
        removeCallbacks(this);
        if (!run) {
            return;
        }
        // Shows the value before the decrement, so {0,0,1,0} shows 1 minute and the next tick
        // shows 59 seconds.
        setText(day + "天" + hour + "时" + minute + "分" + second + "秒");
        if (day <= 0 && hour <= 0 && minute <= 0 && second <= 0) {
            run = false;
            return;
        }
        computeTime();
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view stops ticking, but run stays true, so posting it again resumes the
        // count.
        removeCallbacks(this);
    }
}
