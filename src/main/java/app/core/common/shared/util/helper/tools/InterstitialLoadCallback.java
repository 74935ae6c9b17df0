package app.core.common.shared.util.helper.tools;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;

/**
 * Holds the loaded interstitial in the home screen; once it has been shown and closed, the screen
 * of the tapped tile opens. A shown ad cannot show again, so it is dropped then.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    private final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                openPending();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                openPending();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }

    private void openPending() {
        activity.interstitialAd = null;
        if (activity.pendingIntent != null) {
            activity.startActivity(activity.pendingIntent);
        }
    }
}
