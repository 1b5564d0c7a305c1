/*
 * On click, stops the chakra and rupee image animations, dismisses the dialog, resets the hint
 * flag and finishes the PuzzleActivity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleActivity;

public class RewardCollectClickListener implements View.OnClickListener {
    public PuzzleActivity activity;
    public ImageView chakra;
    public ImageView rupee;
    public Dialog dialog;

    public RewardCollectClickListener(PuzzleActivity activity, ImageView chakra, ImageView rupee, Dialog dialog) {
        this.activity = activity;
        this.chakra = chakra;
        this.rupee = rupee;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        chakra.clearAnimation();
        rupee.clearAnimation();
        dialog.dismiss();
        // hintUsed is static and outlives the activity, so it is cleared here; otherwise the next
        // puzzle's reward would still be halved.
        PuzzleActivity.hintUsed = false;
        activity.finish();
    }
}
