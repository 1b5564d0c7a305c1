/*
 * A text view that counts from one integer to another. animateCount loads the two ends into a
 * single ValueAnimator and starts it, each animation frame writes the current value as the text,
 * and start and end events are passed on to countAnimationListener whenever one is set.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.local;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountAnimationTextView extends AppCompatTextView {
    public ValueAnimator countAnimator;
    public CountAnimationListener countAnimationListener;

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One animator is created here and reused by every animateCount call rather than built per
        // call.
        countAnimator = new ValueAnimator();
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setIntValues gives integer ends, so the animated value is an Integer and the
                // text shows whole numbers only, e.g. from 0 to 250 it shows whole numbers rising
                // to 250.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Callers set the listener just after animateCount, so it may not be there yet.
                if (countAnimationListener != null) {
                    countAnimationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (countAnimationListener != null) {
                    countAnimationListener.onAnimationEnd(animation);
                }
            }
        });
    }

    public void animateCount(int from, int to) {
        countAnimator.setIntValues(from, to);
        countAnimator.start();
    }

    public interface CountAnimationListener {
        void onAnimationStart(Object animation);

        void onAnimationEnd(Object animation);
    }
}
