package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Passed to MobileAds.initialize at start-up. Banners are requested per screen (MainActivity), so
 * nothing waits for the initialization to finish.
 */
public final class AdsInitializationListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
