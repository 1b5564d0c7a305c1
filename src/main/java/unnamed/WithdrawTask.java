/*
 * Sends a withdrawal request off the main thread and reports back on the final screen. The
 * constructor takes the three form values as strings; doInBackground builds the request address,
 * posts them as a URL-encoded form and reads one line; onPostExecute, on the main thread, closes
 * the progress dialog and shows a success or failure alert.
 */
package unnamed;

import android.os.AsyncTask;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.FinalActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WithdrawTask extends AsyncTask<String, Void, String> {
    public FinalActivity activity;
    public String paytm;
    public String amount;
    public String count;

    public WithdrawTask(FinalActivity activity, String paytm, String amount, String count) {
        this.activity = activity;
        this.paytm = paytm;
        this.amount = amount;
        this.count = count;
    }

    // Posts the paytm number, the rupees and the level-up count to the withdraw address; the answer
    // is the server's reply, or null when the request failed.
    @Override
    public String doInBackground(String... params) {
        // Rebuilt on every run from the activity's two parts plus Home.dataTag, and stored back on
        // the activity.
        activity.requestUrl = activity.baseUrl + activity.contentUrl + Home.dataTag;
        try {
            // Encoding keeps '&', '=' or spaces inside a value from breaking the form; a space
            // becomes '+'.
            String form = "paytm=" + URLEncoder.encode(paytm, "UTF-8")
                    + "&amount=" + URLEncoder.encode(amount, "UTF-8")
                    + "&count=" + URLEncoder.encode(count, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.requestUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            // Only the first line of the body is read, so "success" followed by more lines still
            // counts.
            String answer = in.readLine();
            in.close();
            return answer;
        } catch (IOException e) {
            // getInputStream also throws IOException for a status of 400 or more, so server errors
            // end here as null.
            return null;
        }
    }

    @Override
    public void onPostExecute(String answer) {
        activity.progressDialog.dismiss();
        // Exact, case-sensitive match; null, an empty first line or any other text gets the
        // failure alert.
        if ("success".equals(answer)) {
            FinalActivity.showAlert(activity, "Success !", "Your withdrawal request has been sent. The payment is made to your paytm number.");
        } else {
            FinalActivity.showAlert(activity, "Alert !", "Your request could not be sent, please try again");
        }
    }
}
