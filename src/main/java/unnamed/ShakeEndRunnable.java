/*
 * Ends one egg shake on the egg screen: it stops the egg's animation, makes it unclickable, counts
 * it as hatched and updates the eggs-left text. When no eggs are left it credits clickCount coins,
 * commits, refreshes the tickets and shows a summary alert.
 */
package unnamed;

import android.app.AlertDialog;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.EggActivity;

public class ShakeEndRunnable implements Runnable {
    public EggActivity activity;

    public ShakeEndRunnable(EggActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.eggImage1.clearAnimation();
        activity.eggImage1.setClickable(false);
        // The guard keeps hatchedCount from passing initialEggCount, so a run after the last egg
        // changes nothing and cannot credit the round twice.
        if (activity.hatchedCount < activity.initialEggCount) {
            activity.hatchedCount++;
            int left = activity.initialEggCount - activity.hatchedCount;
            activity.eggRemainderText.setText("Eggs Left : " + left);
            if (left == 0) {
                // Round over: every broken egg is one coin.
                activity.eggRemainderText.clearAnimation();
                // With no stored total the base is 550, so three taps store 553.
                activity.prefsEditor.putInt(activity.coinKey, activity.prefs.getInt(activity.coinKey, 550) + activity.clickCount);
                activity.prefsEditor.commit();
                activity.updateTicketCount();
                new AlertDialog.Builder(activity)
                        .setMessage("You broke " + activity.clickCount + " eggs : " + activity.clickCount + " Coin added")
                        .setPositiveButton("OK", null)
                        .show();
            }
        }
    }
}
