/*
 * Starts the chosen level's game for a result. Every click plays sound 0; with tickets at zero or
 * below it only shows a toast, otherwise it plays sound 4 and starts the class at gameType in
 * getActivityClasses, passing the title and using requestCode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.math.LevelsActivity;

public class StartClickListener implements View.OnClickListener {
    public LevelsActivity activity;

    public StartClickListener(LevelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.soundPlayer.playSound(0);
        if (activity.tickets <= 0) {
            Toast.makeText(activity, "You don't have Ticket of Game", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.soundPlayer.playSound(4);
        Intent intent = new Intent(activity, activity.getActivityClasses()[activity.gameType]);
        intent.putExtra("title", activity.title);
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
