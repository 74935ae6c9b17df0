/*
 * Stand-in for Google AdMob's interstitial (play-services-ads is not served here): a load answers
 * on the main looper with a placeholder ad while online, else with a load error; showing covers the
 * activity with it until its close control or a few seconds end it.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import placeholder.AdPlaceholder;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        AdPlaceholder.MAIN.post(() -> {
            if (AdPlaceholder.online(context)) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        new AdPlaceholder(activity, "Close", null, () -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        }).showIn(activity);
    }
}
