package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;

public class HintCloseClickListener2 implements View.OnClickListener {
    public EggActivity activity;
    public Dialog dialog;

    public HintCloseClickListener2(EggActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
