/*
 * On the dialog button, dismisses the dialog and opens PuzzleHelpActivity, passing the
 * PuzzleActivity's expressionLog under the hint extra.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.PuzzleHelpActivity;

public class HintAgreeClickListener implements DialogInterface.OnClickListener {
    public PuzzleActivity activity;

    public HintAgreeClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, PuzzleHelpActivity.class);
        // expressionLog is read at click time, so the help screen receives it as it stands at the
        // tap.
        intent.putExtra("hint", activity.expressionLog);
        activity.startActivity(intent);
    }
}
