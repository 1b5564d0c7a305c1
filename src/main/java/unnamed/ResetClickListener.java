/*
 * On click, plays sounds 1 and 5, sets the LevelsActivity's level index and progress to zero,
 * saves them, and only then refreshes the progress views and the trophy visibility.
 */
package unnamed;

import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.LevelsActivity;

public class ResetClickListener implements View.OnClickListener {
    public LevelsActivity activity;

    public ResetClickListener(LevelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.soundPlayer.playSound(1);
        activity.soundPlayer.playSound(5);
        activity.levelIndex = 0;
        activity.progress = 0;
        activity.saveProgress();
        activity.refreshProgressUi();
        activity.updateTrophyVisibility();
    }
}
