/* Stand-in for the Pangle (TT) ad SDK (served by no registry here); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import placeholder.AdPlaceholder;

public class TTSplashAd {
    private final AdPlaceholder ad;
    private AdInteractionListener listener;
    private boolean skipped;

    TTSplashAd(Context context) {
        ad = new AdPlaceholder(context, "Skip", () -> skipped = true, () -> {
            if (listener != null) {
                if (skipped) {
                    listener.onAdSkip();
                } else {
                    listener.onAdTimeOver();
                }
            }
        });
        ad.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow(v, 1);
                }
                ad.startTimer();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return ad.getView();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never calls onAdClicked, since its placeholder has no ad to click, unlike the real
     * splash ad.
     */
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
