/*
 * Marks the fourth scratch card as scratched when the scratch library reports it complete, then
 * calls ScratchActivity.showWinDialog with the same activity.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public class ScratchCard4Listener implements ScratchCardLayout.ScratchListener {
    public ScratchActivity activity;

    public ScratchCard4Listener(ScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScratchComplete() {
        activity.card4Scratched = true;
        ScratchActivity.showWinDialog(activity);
    }
}
