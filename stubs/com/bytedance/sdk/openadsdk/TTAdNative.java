/* Stand-in for the Pangle (TT) ad SDK (served by no registry here); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import placeholder.AdPlaceholder;

public class TTAdNative {
    static final int ERROR_NO_NETWORK = -8;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The slot and timeoutMillis are ignored and onTimeout is never called, unlike the real SDK,
     * which fetches over the network.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        AdPlaceholder.MAIN.post(() -> {
            if (AdPlaceholder.online(context)) {
                listener.onSplashAdLoad(new TTSplashAd(context));
            } else {
                listener.onError(ERROR_NO_NETWORK, "no network");
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (AdPlaceholder.online(context)) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                listener.onRewardVideoCached();
            } else {
                listener.onError(ERROR_NO_NETWORK, "no network");
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
