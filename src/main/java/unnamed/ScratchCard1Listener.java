/*
 * Scratch-complete callback for the first card: sets card1Scratched on the ScratchActivity and
 * then calls showWinDialog, so the flag is already set when that method runs.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public class ScratchCard1Listener implements ScratchCardLayout.ScratchListener {
    public ScratchActivity activity;

    public ScratchCard1Listener(ScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScratchComplete() {
        activity.card1Scratched = true;
        ScratchActivity.showWinDialog(activity);
    }
}
