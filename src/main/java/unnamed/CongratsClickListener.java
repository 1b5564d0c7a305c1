/*
 * Dialog callback built for either a ConnectActivity or a PuzzleActivity. After dismissing, it
 * hands the amount to the connect game's success dialog, or parses it as puzzle points and rewards
 * the win.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.ConnectActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleActivity;

public class CongratsClickListener implements DialogInterface.OnClickListener {
    public ConnectActivity connectActivity;
    public PuzzleActivity puzzleActivity;
    public String amount;

    public CongratsClickListener(ConnectActivity activity, String amount) {
        this.connectActivity = activity;
        this.amount = amount;
    }

    public CongratsClickListener(PuzzleActivity activity, String amount) {
        this.puzzleActivity = activity;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only the connect constructor sets connectActivity, so null here means the puzzle
        // constructor was used.
        if (connectActivity != null) {
            ConnectActivity.showSuccessDialog(connectActivity, amount);
        } else {
            // amount must be a decimal integer string, or parseInt throws NumberFormatException.
            int points = Integer.parseInt(amount);
            // With the hint used the win is half.
            if (PuzzleActivity.hintUsed) {
                // Integer division rounds down, e.g. 25 points become 12.
                points = points / 2;
            }
            PuzzleActivity.rewardWin(puzzleActivity, points);
        }
    }
}
