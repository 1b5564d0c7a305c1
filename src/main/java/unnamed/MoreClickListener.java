/*
 * On click, calls Home.requestInterstitial and then opens a store listing page with an ACTION_VIEW
 * intent, which the system routes to an app that handles the link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;

public class MoreClickListener implements View.OnClickListener {
    public Home home;

    public MoreClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        Home.requestInterstitial(home);
        home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Dravotor")));
    }
}
