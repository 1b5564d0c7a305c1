/*
 * onDraw paints a faint full ring and an amber arc over it. setProgress stores the value and
 * invalidates the view so the arc redraws at its new length.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A ring whose arc grows clockwise from the top with the progress (0 to 100).
public class CircleProgressBar extends View {
    public int progress;
    public Paint backgroundPaint;
    public Paint foregroundPaint;
    public RectF rect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight density-independent pixels, e.g. 16 px at density 2.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so insetting the oval by half the stroke width keeps
        // the whole ring inside the view bounds.
        float inset = foregroundPaint.getStrokeWidth() / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(rect, backgroundPaint);
        // A start angle of -90 is twelve o'clock, and the sweep is progress as a share of 360
        // degrees, e.g. 25 gives 90 degrees.
        canvas.drawArc(rect, -90, 360 * progress / 100f, false, foregroundPaint);
    }
}
