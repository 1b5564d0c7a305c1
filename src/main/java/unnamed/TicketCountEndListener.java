/*
 * Finishes the ticket count on the video list screen: when the count animation ends it writes
 * ticketCount as plain text, stops the text's animation and turns the convert button back on. The
 * start callback does nothing.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.local.CountAnimationTextView;

public class TicketCountEndListener implements CountAnimationTextView.CountAnimationListener {
    public VideoList activity;

    public TicketCountEndListener(VideoList activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Object animation) {
    }

    @Override
    public void onAnimationEnd(Object animation) {
        activity.ticketText.setText(String.valueOf(activity.ticketCount));
        activity.ticketText.clearAnimation();
        activity.convertCashButton.setEnabled(true);
    }
}
