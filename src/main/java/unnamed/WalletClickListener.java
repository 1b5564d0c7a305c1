/*
 * Opens the wallet: on click it asks Home for an interstitial, then starts WalletActivity with an
 * explicit intent carrying no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.WalletActivity;

public class WalletClickListener implements View.OnClickListener {
    public Home home;

    public WalletClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        Home.requestInterstitial(home);
        home.startActivity(new Intent(home, WalletActivity.class));
    }
}
