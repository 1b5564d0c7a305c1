/*
 * Listens to the rupee count animation of a MathGameList and ignores its start. At the end it
 * settles the text and re-enables the refresh and convert icons.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.MathGameList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.local.CountAnimationTextView;

public class RupeeCountEndListener implements CountAnimationTextView.CountAnimationListener {
    public MathGameList list;

    public RupeeCountEndListener(MathGameList list) {
        this.list = list;
    }

    @Override
    public void onAnimationStart(Object animation) {
    }

    @Override
    public void onAnimationEnd(Object animation) {
        // e.g. 12.5 shows as 12.50, replacing the last whole number the count animation wrote.
        list.rupeeText.setText(String.format("%.2f", list.rupees));
        list.rupeeText.clearAnimation();
        list.refreshIcon.setEnabled(true);
        list.convertIcon.setEnabled(true);
    }
}
