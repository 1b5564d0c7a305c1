/*
 * On click, plays sound 2 through the LevelsActivity's sound player and then finishes that
 * activity.
 */
package unnamed;

import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.LevelsActivity;

public class ExitClickListener implements View.OnClickListener {
    public LevelsActivity activity;

    public ExitClickListener(LevelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.soundPlayer.playSound(2);
        activity.finish();
    }
}
