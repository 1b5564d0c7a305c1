/*
 * Dialog button callback for the PuzzleActivity that only dismisses the dialog, leaving hintUsed
 * and the puzzle as they are.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleActivity;

public class NoHintClickListener implements DialogInterface.OnClickListener {
    public PuzzleActivity activity;

    public NoHintClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
