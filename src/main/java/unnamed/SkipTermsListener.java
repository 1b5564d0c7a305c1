/*
 * Dismisses the dialog it was given when its view on the final screen is clicked, with no other
 * effect on the screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.FinalActivity;

public class SkipTermsListener implements View.OnClickListener {
    public FinalActivity activity;
    public Dialog dialog;

    public SkipTermsListener(FinalActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
