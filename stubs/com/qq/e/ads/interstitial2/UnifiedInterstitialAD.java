/* Stand-in for Tencent GDT ads (served by no registry here); see comm/managers/GDTAdSdk. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import placeholder.AdPlaceholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;

    /**
     * The position id is ignored here; the real ad uses it to choose the ad slot it requests.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            if (!AdPlaceholder.online(activity)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show(Activity host) {
        shown = true;
        new AdPlaceholder(host, "Close", null, listener::onADClosed).showIn(host);
        listener.onADOpened();
        listener.onADExposure();
    }
}
