/*
 * View click handler that dismisses the Dialog passed at construction and then finishes the
 * GameScoreActivity given with it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.GameScoreActivity;

public class FailDialogClickListener implements View.OnClickListener {
    public GameScoreActivity activity;
    public Dialog dialog;

    public FailDialogClickListener(GameScoreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
