/*
 * Shows a long toast on the video list screen saying the videos could not be fetched, with no
 * detail from the failure itself.
 */
package unnamed;

import android.widget.Toast;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;

public class ShowNetworkErrorRunnable implements Runnable {
    public VideoList activity;

    public ShowNetworkErrorRunnable(VideoList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Couldn't get the videos from the server. Check your internet connection.", Toast.LENGTH_LONG).show();
    }
}
