/*
 * Dismisses the spin hint dialog it was given when the view it is set on is clicked; nothing else
 * on the spin screen changes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.SpinActivity;

public class SpinHintCloseClickListener implements View.OnClickListener {
    public SpinActivity activity;
    public Dialog dialog;

    public SpinHintCloseClickListener(SpinActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
