/*
 * Shows a long toast on the video list screen with the message of the JSON error it was built
 * with; as a Runnable it can be posted to the main thread.
 */
package unnamed;

import android.widget.Toast;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.VideoList;

import org.json.JSONException;

public class ShowJsonErrorRunnable implements Runnable {
    public VideoList activity;
    public JSONException exception;

    public ShowJsonErrorRunnable(VideoList activity, JSONException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Json parsing error: " + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
