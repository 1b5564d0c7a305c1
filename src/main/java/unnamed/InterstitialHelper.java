/*
 * Wraps an interstitial ad object created for the Home screen and reports whether it has loaded,
 * as its loaded flag says.
 */
package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;
import com.google.android.gms.internal.ads.AdMobInterstitialAd;

public class InterstitialHelper {

    public AdMobInterstitialAd interstitialAd;

    public InterstitialHelper(Home home) {
        interstitialAd = new AdMobInterstitialAd(home);
    }

    public boolean isLoaded() {
        return interstitialAd.loaded;
    }
}
