/*
 * Copies each animated value onto the Splash screen's progress bar and, once the value equals 100,
 * starts Home and finishes Splash.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Intent;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.Splash;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public Splash splash;

    public ProgressUpdateListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        splash.progressBar.setProgress(progress);
        // The animator must produce Integer values and land exactly on 100; if its range stops
        // short of 100, Home never opens.
        if (progress == 100) {
            splash.startActivity(new Intent(splash, Home.class));
            splash.finish();
        }
    }
}
