package unnamed;

import com.dravotor.earnmoney.wincashreward.paisahipaisa.Home;
import com.google.android.gms.internal.ads.zzxz;

public class InterstitialHelper {

    public zzxz interstitialAd;

    public InterstitialHelper(Home home) {
        interstitialAd = new zzxz(home);
    }

    public boolean isLoaded() {
        return interstitialAd.loaded;
    }
}
