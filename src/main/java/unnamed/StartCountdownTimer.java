/*
 * Runs the egg screen's countdown before a round: each tick writes the seconds left into the given
 * text and replays its animation; on finish it closes the countdown dialog and calls
 * EggActivity.startEggTimer.
 */
package unnamed;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;

public class StartCountdownTimer extends CountDownTimer {
    public EggActivity activity;
    public TextView text;
    public Animation animation;
    public Dialog dialog;

    public StartCountdownTimer(EggActivity activity, long millisInFuture, long countDownInterval, TextView text, Animation animation, Dialog dialog) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.text = text;
        this.animation = animation;
        this.dialog = dialog;
    }

    /**
     * Adding 999 rounds up: integer division alone would turn 2999 ms into 2, while this keeps 3
     * until a full second has gone.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 3000, ~2000, ~1000 ms left show 3, 2, 1.
        text.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        text.startAnimation(animation);
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
        EggActivity.startEggTimer(activity);
    }
}
