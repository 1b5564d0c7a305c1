/*
 * View click handler that first dismisses its dialog and then finishes the ConnectActivity, so the
 * dialog is closed before the screen goes away.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.ConnectActivity;

public class FailClickListener implements View.OnClickListener {
    public ConnectActivity activity;
    public Dialog dialog;

    public FailClickListener(ConnectActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
