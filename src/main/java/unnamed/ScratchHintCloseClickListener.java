/*
 * Dismisses the scratch hint dialog it was given when the view it is set on is clicked; the click
 * changes no game state and starts nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

public class ScratchHintCloseClickListener implements View.OnClickListener {
    public ScratchActivity activity;
    public Dialog dialog;

    public ScratchHintCloseClickListener(ScratchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
