/*
 * Background loop that posts EggActivity.shakeEgg to the UI thread and then sleeps 1.5 s. It
 * repeats until the thread is interrupted or the hatched count reaches the initial egg count.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;

public class EggAnimationThread extends Thread {
    public EggActivity activity;

    public EggAnimationThread(EggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // One shake every 1.5 s until every egg of the round has been shown.
            while (!isInterrupted() && activity.hatchedCount < activity.initialEggCount) {
                // shakeEgg works on views, so it is posted to the UI thread instead of being
                // called from this thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EggActivity.shakeEgg(activity);
                    }
                });
                sleep(1500);
            }
        } catch (InterruptedException e) {
        }
    }
}
