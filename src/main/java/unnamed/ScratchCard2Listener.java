/*
 * Scratch-complete callback for the second card: sets card2Scratched on the ScratchActivity before
 * calling showWinDialog, so that method already sees the flag.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public class ScratchCard2Listener implements ScratchCardLayout.ScratchListener {
    public ScratchActivity activity;

    public ScratchCard2Listener(ScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScratchComplete() {
        activity.card2Scratched = true;
        ScratchActivity.showWinDialog(activity);
    }
}
