/*
 * Pays out the scratch round: on collect it stops the two win animations, adds the four prize
 * values to the stored coin total, commits, refreshes the shown coins and closes the win dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

public class WinCollectClickListener implements View.OnClickListener {
    public ScratchActivity activity;
    public ImageView chakra, rupee;
    public Dialog dialog;

    public WinCollectClickListener(ScratchActivity activity, ImageView chakra, ImageView rupee, Dialog dialog) {
        this.activity = activity;
        this.chakra = chakra;
        this.rupee = rupee;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        chakra.clearAnimation();
        rupee.clearAnimation();
        // Each prize value must be a whole number in text, or parseInt throws before anything is
        // saved. E.g. 10, 20, 5 and 15 add 50, so an empty store goes from 550 to 600.
        int total = Integer.parseInt(activity.prizeValue1) + Integer.parseInt(activity.prizeValue2)
                + Integer.parseInt(activity.prizeValue3) + Integer.parseInt(activity.prizeValue4);
        activity.prefsEditor.putInt(activity.coinKey, activity.prefs.getInt(activity.coinKey, 550) + total);
        activity.prefsEditor.commit();
        activity.refreshCoins();
        dialog.dismiss();
    }
}
