// Stand-in for the LuckyWheel library's wheel view (rubikstudio.library.LuckyWheelView): draws the
// prizes as slices under a pointer, turns to a chosen prize and tells its listener the index.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.SpinPrize;

public class LuckyWheelView extends FrameLayout {
    public Wheel wheel;
    public LuckyRoundItemSelectedListener listener;
    public boolean touchEnabled = true;
    public int round = 1;
    public Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The attributes go only to FrameLayout, so any wheel settings in XML, such as edge colour or
     * cursor, are ignored here: the pointer is always a red triangle and the slice edges always
     * orange, unlike the library, which reads them from the attributes.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setColor(0xFFD32F2F);
        wheel = new Wheel(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<SpinPrize> prizes) {
        wheel.prizes = prizes;
        wheel.invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch on, lifting the finger off the wheel spins it to a random prize.
        if (touchEnabled && event.getAction() == MotionEvent.ACTION_UP) {
            wheel.rotateTo(new Random().nextInt(wheel.prizes.size()), 1, true);
        }
        return touchEnabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The pointer at the top marks the prize the wheel stops on.
        float size = 14 * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float top = (getHeight() - Math.min(getWidth(), getHeight())) / 2f;
        Path path = new Path();
        path.moveTo(cx - size, top);
        path.lineTo(cx + size, top);
        path.lineTo(cx, top + 2 * size);
        path.close();
        canvas.drawPath(path, pointerPaint);
    }

    public interface LuckyRoundItemSelectedListener {
        void onItemSelected(int index);
    }

    public class Wheel extends View {
        public List<SpinPrize> prizes = new ArrayList<>();
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public ObjectAnimator animator;

        public Wheel(Context context) {
            super(context);
        }

        /** Turns the wheel `round` times (clockwise, or back when direction is negative) and stops with prize index under the pointer; ignored while a turn runs. */
        public void rotateTo(final int index, int direction, boolean animate) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            float sweep = 360f / prizes.size();
            float stop = -(index + 0.5f) * sweep;
            float target = direction < 0 ? stop - round * 360 : stop + (round + 1) * 360;
            if (!animate) {
                setRotation(stop);
                listener.onItemSelected(index);
                return;
            }
            animator = ObjectAnimator.ofFloat(this, View.ROTATION, getRotation() % 360, target);
            animator.setDuration(4000);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onItemSelected(index);
                }
            });
            animator.start();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(getWidth(), getHeight()) / 2f;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            float sweep = 360f / prizes.size();
            paint.setTextSize(r / 9);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStrokeWidth(3);
            for (int i = 0; i < prizes.size(); i++) {
                SpinPrize prize = prizes.get(i);
                float start = -90 + i * sweep;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(prize.color);
                canvas.drawArc(oval, start, sweep, true, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFFF9800);
                canvas.drawArc(oval, start, sweep, true, paint);

                // Label and icon sit along the middle of the slice, read from the rim.
                canvas.save();
                canvas.rotate(start + sweep / 2 + 90, cx, cy);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF000000);
                canvas.drawText(prize.label, cx, cy - r * 0.75f, paint);
                Drawable icon = getContext().getDrawable(prize.icon);
                int half = (int) (r / 10);
                int iconTop = (int) (cy - r * 0.65f);
                icon.setBounds((int) cx - half, iconTop, (int) cx + half, iconTop + 2 * half);
                icon.draw(canvas);
                canvas.restore();
            }
        }
    }
}
