/*
 * On click, clears the animations on the chakra and rupee images, dismisses the dialog and
 * finishes the ConnectActivity.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.ConnectActivity;

public class RewardClickListener implements View.OnClickListener {
    public ConnectActivity activity;
    public ImageView chakra;
    public ImageView rupee;
    public Dialog dialog;

    public RewardClickListener(ConnectActivity activity, ImageView chakra, ImageView rupee, Dialog dialog) {
        this.activity = activity;
        this.chakra = chakra;
        this.rupee = rupee;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The image animations are stopped before the dismiss, so none is left running on views of
        // a closed dialog.
        chakra.clearAnimation();
        rupee.clearAnimation();
        dialog.dismiss();
        activity.finish();
    }
}
