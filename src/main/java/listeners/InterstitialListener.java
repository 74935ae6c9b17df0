/*
 * Serves as the listener for an interstitial load request. A load error reports onFaile, and a
 * null or empty result reports OnDataNul. Otherwise the first ad gets an interaction listener that
 * forwards clicks, shows, closes, skips and play errors to the AdCallback, tagged "interstitial"
 * under Ad.KS. The ad is then shown at once in the stored activity with its video muted.
 */
package listeners;

import android.app.Activity;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ads.Ad;
import ads.AdCallback;

import java.util.List;

/** Shows the loaded interstitial at once and reports its events to the callback. */
public final class InterstitialListener implements KsLoadManager.InterstitialAdListener {
    private static final String TAG = "interstitial";
    private final Activity activity;
    private final AdCallback callback;

    public InterstitialListener(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFaile(Ad.KS, TAG);
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
        // Null and empty results are handled alike, and both report OnDataNul rather than onFaile.
        if (list == null || list.isEmpty()) {
            callback.OnDataNul(Ad.KS, TAG);
            return;
        }
        // Only the first ad is used; any others in the list are ignored.
        KsInterstitialAd ad = list.get(0);
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callback.OnClick(Ad.KS, TAG);
            }

            @Override
            public void onAdShow() {
                callback.onShow(Ad.KS, TAG);
            }

            @Override
            public void onAdClosed() {
                callback.onEnd(Ad.KS, TAG);
            }

            // Page dismiss and the video's start and end report nothing; the end of the ad is
            // reported once, through onAdClosed.
            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                callback.onFaile(Ad.KS, TAG);
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onSkippedAd() {
                callback.OnSkip(Ad.KS, TAG);
            }
        });
        // The video plays without sound.
        ad.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(false).build());
    }

    @Override
    public void onRequestResult(int count) {
    }
}
