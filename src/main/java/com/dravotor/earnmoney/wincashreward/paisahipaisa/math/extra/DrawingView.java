package com.dravotor.earnmoney.wincashreward.paisahipaisa.math.extra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/*
    The line the player draws from one cell of the connect game to another.
 */
public class DrawingView extends View {
    public Paint paint;
    public Path path;
    public int defaultColor = Color.WHITE;
    public float lastX;
    public float lastY;

    public DrawingView(Context context) {
        super(context);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(defaultColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12f);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void finishLine() {
        // lastX and lastY are set from outside this class; no invalidate follows here, so the
        // segment appears only when the view next draws.
        path.lineTo(lastX, lastY);
    }

    public void clear() {
        path.reset();
        // invalidate makes onDraw run again with the empty path, which wipes the old line.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
