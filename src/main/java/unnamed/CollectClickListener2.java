package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;

public class CollectClickListener2 implements View.OnClickListener {
    public MathGameList list;
    public Dialog dialog;

    public CollectClickListener2(MathGameList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
