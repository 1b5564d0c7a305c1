/*
 * Shares the app: on click it asks Home for an interstitial, then opens the system chooser for a
 * plain-text send whose text is the store page address built from this package's name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;

public class ShareClickListener implements View.OnClickListener {
    public Home home;

    public ShareClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        Home.requestInterstitial(home);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + home.getPackageName());
        home.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
