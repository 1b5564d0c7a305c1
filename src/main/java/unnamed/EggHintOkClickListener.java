/*
 * On click, dismisses the Dialog given at construction and does nothing else; the EggActivity
 * passed in is kept as a field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;

public class EggHintOkClickListener implements View.OnClickListener {
    public EggActivity activity;
    public Dialog dialog;

    public EggHintOkClickListener(EggActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
