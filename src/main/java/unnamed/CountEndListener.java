package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.local.CountAnimationTextView;

public class CountEndListener implements CountAnimationTextView.CountAnimationListener {
    public VideoList activity;

    public CountEndListener(VideoList activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Object o) {
    }

    @Override
    public void onAnimationEnd(Object o) {
        activity.ticketText.setText(String.valueOf(activity.ticketCount));
        activity.ticketText.clearAnimation();
        activity.convertCashButton.setEnabled(true);
    }
}
