/*
 * Runnable that, each time it runs, starts music 0 through the LongGameActivity's sound player.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.LongGameActivity;

public class LongGameStartRunnable implements Runnable {
    public LongGameActivity activity;

    public LongGameStartRunnable(LongGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.soundPlayer.playMusic(0);
    }
}
