/*
 * On click, plays sound 6 through the PuzzleActivity's sound helper and then asks the activity to
 * show its hint dialog.
 */
package unnamed;

import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleActivity;

public class HintClickListener implements View.OnClickListener {
    public PuzzleActivity activity;

    public HintClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.soundHelper.playSound(6);
        activity.showHintDialog();
    }
}
