/*
 * Touch view for drawing a pattern on a 3×3 grid of points. onTouchEvent turns finger positions
 * into an ordered list of distinct point indices and, when the finger lifts, gives them to the
 * listener as a digit string such as "0124". pointStates holds each point's normal, selected or
 * wrong state, and onDraw picks colours from it. The next touch-down clears everything.
 */
package com.fenvozo.touyinghang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvozo.touyinghang.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势绘制控件：点按 0-8 编号（从左到右、从上到下），抬手时把连过的点的编号交给监听器
 */
public class GestureLockView extends View {

    public interface OnGestureDoneListener {
        void onGestureDone(String gesture);
    }

    private final int[] pointStates = new int[9];
    /**
     * Holds the indices in touch order; each appears at most once, because only NORMAL points are
     * added.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureDoneListener listener;
    private boolean lineVisible = true;
    /**
     * cell is a third of the smaller side; moveX and moveY hold the latest finger position for the
     * trailing line.
     */
    private float cell, moveX, moveY;
    private boolean drawing;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureDoneListener(OnGestureDoneListener listener) {
        this.listener = listener;
    }

    /** 是否显示手势轨迹 */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /** 把已连的点标为错误状态 */
    public void showWrong() {
        for (int i : selected) {
            pointStates[i] = Constants.POINT_STATE_WRONG;
        }
        invalidate();
    }

    /** 清除手势，所有点回到初始状态 */
    public void clear() {
        selected.clear();
        for (int i = 0; i < 9; i++) {
            pointStates[i] = Constants.POINT_STATE_NORMAL;
        }
        invalidate();
    }

    private float centerX(int i) {
        // Column centre: point 5 is in column 2, 2.5 cells across, and centerY puts it in row 1,
        // 1.5 cells down.
        return cell * (i % 3 + 0.5f);
    }

    private float centerY(int i) {
        return cell * (i / 3 + 0.5f);
    }

    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            // A hit lies within a third of a cell of a centre: with cell 300 that is 100 px, wider
            // than the 75 px circle that is drawn.
            if (dx * dx + dy * dy <= cell * cell / 9) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a square of the smaller side anchored at the top-left, so any extra width or
        // height stays empty.
        cell = Math.min(w, h) / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes the previous pattern, including any wrong marking.
                clear();
                drawing = true;
            // ACTION_DOWN falls through, so the first point touched is selected at once.
            case MotionEvent.ACTION_MOVE:
                int i = pointAt(moveX, moveY);
                // Only NORMAL points are taken, so going back over a used point adds nothing.
                if (i >= 0 && pointStates[i] == Constants.POINT_STATE_NORMAL) {
                    pointStates[i] = Constants.POINT_STATE_SELECTED;
                    selected.add(i);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A touch that hit no point produces no callback.
                if (!selected.isEmpty() && listener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int p : selected) {
                        sb.append(p);
                    }
                    listener.onGestureDone(sb.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The point radius is a quarter cell and the line width a quarter of that, e.g. 75 and
        // 18.75 px for cell 300.
        float radius = cell / 4;
        paint.setStrokeWidth(radius / 4);
        if (lineVisible && selected.size() > 0) {
            // The whole trail takes one colour, the wrong colour once showWrong has run and the
            // selected colour otherwise, judged by the first point.
            boolean wrong = pointStates[selected.get(0)] == Constants.POINT_STATE_WRONG;
            paint.setColor(wrong ? Color.rgb(0xE9, 0x4E, 0x3C) : Color.rgb(0xF5, 0xA6, 0x23));
            for (int k = 1; k < selected.size(); k++) {
                int a = selected.get(k - 1), b = selected.get(k);
                canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
            }
            // While the finger is down, a line also runs from the last point to the finger.
            if (drawing) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
            }
        }
        for (int i = 0; i < 9; i++) {
            // With the trail hidden, every point draws as normal, so the pattern leaves no visible
            // trace.
            int state = lineVisible ? pointStates[i] : Constants.POINT_STATE_NORMAL;
            if (state == Constants.POINT_STATE_SELECTED) {
                paint.setColor(Color.rgb(0xF5, 0xA6, 0x23));
            } else if (state == Constants.POINT_STATE_WRONG) {
                paint.setColor(Color.rgb(0xE9, 0x4E, 0x3C));
            } else {
                paint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
            }
            paint.setStyle(state == Constants.POINT_STATE_NORMAL ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
    }
}
