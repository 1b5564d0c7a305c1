/*
 * On click, calls Home.requestInterstitial and then starts FinalActivity with fixed app_content
 * and program string extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.FinalActivity;
import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;

public class PayClickListener implements View.OnClickListener {
    public Home home;

    public PayClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        Home.requestInterstitial(home);
        // The two parts of the withdraw address: <app_content>/<program>.php under the withdraw server.
        Intent intent = new Intent(home, FinalActivity.class);
        // These keys must match the names FinalActivity reads back, or getStringExtra returns null
        // for them.
        intent.putExtra("app_content", "paisahipaisa");
        intent.putExtra("program", "withdraw");
        home.startActivity(intent);
    }
}
