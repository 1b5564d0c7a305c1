/*
 * Dismisses its dialog, clears the static PuzzleActivity.hintUsed flag so the next puzzle does not
 * start with the halved reward, and finishes the activity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleActivity;

public class FailCollectClickListener implements View.OnClickListener {
    public PuzzleActivity activity;
    public Dialog dialog;

    public FailCollectClickListener(PuzzleActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        PuzzleActivity.hintUsed = false;
        activity.finish();
    }
}
