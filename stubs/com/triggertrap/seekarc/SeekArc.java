// A small stand-in for SeekArc from the SeekArc library (com.triggertrap.seekarc), written for this
// project. It holds only the members the app calls.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress out of a maximum: a grey track, and over it an arc from the top,
 * clockwise, as long as the progress (a full ring once the progress reaches the maximum).
 */
public class SeekArc extends View {

    private int progress = 0;
    private int max = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SeekArc(Context context) {
        super(context);
        setUpPaints();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpPaints();
    }

    private void setUpPaints() {
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(233, 30, 99));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float half = trackPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // The ring is a circle centred in the view, as wide as its shorter side allows.
        float diameter = Math.min(right - left, bottom - top);
        float centreX = (left + right) / 2;
        float centreY = (top + bottom) / 2;
        arcRect.set(centreX - diameter / 2, centreY - diameter / 2,
                centreX + diameter / 2, centreY + diameter / 2);

        canvas.drawArc(arcRect, -90, 360, false, trackPaint);
        float sweep = 360f * Math.min(progress, max) / max;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
    }
}
