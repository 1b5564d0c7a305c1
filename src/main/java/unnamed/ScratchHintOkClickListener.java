/*
 * Dismisses the scratch hint dialog it was given when the view it is set on is clicked, with no
 * other effect on the screen or stored values.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

public class ScratchHintOkClickListener implements View.OnClickListener {
    public ScratchActivity activity;
    public Dialog dialog;

    public ScratchHintOkClickListener(ScratchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
