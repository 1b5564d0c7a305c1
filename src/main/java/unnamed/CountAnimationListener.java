package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.local.CountAnimationTextView;

public class CountAnimationListener implements CountAnimationTextView.CountAnimationListener {
    public MathGameList list;

    public CountAnimationListener(MathGameList list) {
        this.list = list;
    }

    @Override
    public void onAnimationStart(Object o) {
    }

    @Override
    public void onAnimationEnd(Object o) {
        list.rupeeText.setText(String.format("%.2f", list.rupees));
        list.rupeeText.clearAnimation();
        list.refreshIcon.setEnabled(true);
        list.convertIcon.setEnabled(true);
    }
}
