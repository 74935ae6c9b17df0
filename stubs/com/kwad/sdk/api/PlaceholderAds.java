/* Stand-in for the Kuaishou ad SDK (served by no registry here): its loader and ads; see KsAdSDK. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;

import placeholder.AdPlaceholder;

final class PlaceholderAds {
    static final int ERROR_NO_NETWORK = 40001;

    private PlaceholderAds() {
    }

    static final class LoadManager implements KsLoadManager {
        private final Context context;

        LoadManager(Context context) {
            this.context = context;
        }

        /** Runs the answer on the main looper, or reports the error when offline. */
        private void answer(ErrorSink sink, Runnable load) {
            AdPlaceholder.MAIN.post(() -> {
                if (AdPlaceholder.online(context)) {
                    load.run();
                } else {
                    sink.onError(ERROR_NO_NETWORK, "no network");
                }
            });
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            answer(listener::onError, () -> {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new Interstitial()));
            });
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            answer(listener::onError, () -> {
                listener.onRewardVideoResult(Collections.singletonList(new Reward()));
                listener.onRewardVideoAdLoad(Collections.singletonList(new Reward()));
            });
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            answer(listener::onError, () -> {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new Splash());
            });
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            answer(listener::onError, () -> listener.onFeedAdLoad(Collections.singletonList(new Feed())));
        }
    }

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    static final class Reward implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return true;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Unlike the SDK, which calls onRewardVerify when the reward is earned, no path here calls
         * onRewardVerify, so watching to the end grants nothing through this listener.
         */
        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            long start = System.currentTimeMillis();
            new AdPlaceholder(activity, "Skip",
                    () -> listener.onVideoSkipToEnd(System.currentTimeMillis() - start),
                    () -> {
                        listener.onVideoPlayEnd();
                        listener.onPageDismiss();
                    }).showIn(activity);
            listener.onVideoPlayStart();
        }
    }

    static final class Interstitial implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            new AdPlaceholder(activity, "Close", listener::onSkippedAd, () -> {
                listener.onAdClosed();
                listener.onPageDismiss();
            }).showIn(activity);
            listener.onAdShow();
            listener.onVideoPlayStart();
        }
    }

    static final class Splash implements KsSplashScreenAd {

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            boolean[] skipped = new boolean[1]; // a tap on Skip reports the skip, the end of its time the end
            AdPlaceholder ad = new AdPlaceholder(context, "Skip", () -> skipped[0] = true, () -> {
                if (skipped[0]) {
                    listener.onSkippedAd();
                } else {
                    listener.onAdShowEnd();
                }
            });
            ad.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdShowStart();
                    ad.startTimer();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            return ad.getView();
        }
    }

    static final class Feed implements KsFeedAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getFeedView(Context context) {
            AdPlaceholder ad = new AdPlaceholder(context, "Close", () -> listener.onDislikeClicked(), () -> {
            });
            listener.onAdShow();
            return ad.getView();
        }
    }
}
