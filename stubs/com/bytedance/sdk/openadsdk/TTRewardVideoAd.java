/* Stand-in for the Pangle (TT) ad SDK (served by no registry here); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import placeholder.AdPlaceholder;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Watched to its end the video rewards; skipped it only closes. */
    public void showRewardVideoAd(Activity activity) {
        boolean[] skipped = new boolean[1];
        new AdPlaceholder(activity, "Skip", () -> skipped[0] = true, () -> {
            if (skipped[0]) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
            }
            listener.onAdClose();
        }).showIn(activity);
        listener.onAdShow();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
