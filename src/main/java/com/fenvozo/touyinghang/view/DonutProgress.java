/*
 * Draws a ring progress indicator: a full background ring, an arc for progress out of max, and the
 * value with a percent sign in the centre. setProgress stores the value and redraws.
 */
package com.fenvozo.touyinghang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：灰色底环上画出进度弧，中间写百分比
 */
public class DonutProgress extends View {

    private int progress = 0;
    private int max = 100;

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths and text size are given in dp and scaled by screen density, e.g. 6 dp is
        // 12 px at density 2.
        float density = getResources().getDisplayMetrics().density;
        finishedPaint.setColor(Color.rgb(245, 166, 35));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(6 * density);
        unfinishedPaint.setColor(Color.rgb(221, 221, 221));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(6 * density);
        textPaint.setColor(Color.rgb(32, 48, 79));
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Values above max become max, so the arc stops at a full circle.
        this.progress = progress > max ? max : progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = finishedPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the centred stroke inside the view.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(rect, 0, 360, false, unfinishedPaint);
        // Starts at -90, the 12 o'clock position, and sweeps clockwise: progress 25 of 100 gives
        // 90 degrees, ending at 3 o'clock.
        canvas.drawArc(rect, -90, progress * 360f / max, false, finishedPaint);
        // ascent is negative, so this moves the baseline to centre the glyphs: ascent -13 and
        // descent 3 put it 5 px below the centre.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
