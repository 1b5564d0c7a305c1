/*
 * View click handler that only dismisses the Dialog passed in at construction; it also holds the
 * EggActivity given with it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;

public class EggHintCloseClickListener implements View.OnClickListener {
    public EggActivity activity;
    public Dialog dialog;

    public EggHintCloseClickListener(EggActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
