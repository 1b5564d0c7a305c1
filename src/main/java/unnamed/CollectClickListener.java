/*
 * On click, sets termsAccepted to true on the given FinalActivity and then dismisses the dialog
 * passed in at construction.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.FinalActivity;

public class CollectClickListener implements View.OnClickListener {
    public FinalActivity activity;
    public Dialog dialog;

    public CollectClickListener(FinalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.termsAccepted = true;
        dialog.dismiss();
    }
}
