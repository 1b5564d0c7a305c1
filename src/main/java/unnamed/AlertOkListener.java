/*
 * Dialog button callback that only dismisses the dialog whose button was clicked; it holds the
 * FinalActivity passed to it.
 */
package unnamed;

import android.content.DialogInterface;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.FinalActivity;

public class AlertOkListener implements DialogInterface.OnClickListener {
    public FinalActivity activity;

    public AlertOkListener(FinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
