/*
 * Scratch-complete callback for the third card: marks card3Scratched on the ScratchActivity first
 * and then calls showWinDialog, which therefore sees the updated flag.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.ScratchActivity;

import in.codeshuffle.scratchcardlayout.ui.ScratchCardLayout;

public class ScratchCard3Listener implements ScratchCardLayout.ScratchListener {
    public ScratchActivity activity;

    public ScratchCard3Listener(ScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScratchComplete() {
        activity.card3Scratched = true;
        ScratchActivity.showWinDialog(activity);
    }
}
