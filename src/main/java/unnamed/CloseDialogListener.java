/*
 * View click handler that dismisses the Dialog passed at construction and does nothing else; it
 * also holds the VideoList activity given with it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;

public class CloseDialogListener implements View.OnClickListener {
    public VideoList activity;
    public Dialog dialog;

    public CloseDialogListener(VideoList activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
