/*
 * View click handler that dismisses the dialog passed in and nothing more; the ticket count in
 * MathGameList is left unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;

public class NoTicketCollectClickListener implements View.OnClickListener {
    public MathGameList list;
    public Dialog dialog;

    public NoTicketCollectClickListener(MathGameList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
