/*
 * The reward screen's load listener. onRewardVideoAdLoad stores the ad on the activity and
 * attaches an interaction listener; onRewardVideoCached then shows the tip and plays the stored
 * ad. The screen finishes on a load error, when the ad is closed, or when its video fails, and the
 * other events do nothing.
 */
package callback;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.apache.tt.view.RewardVideoActivity;

/** Keeps the loaded reward video, shows it with the reading tip once cached, and closes the screen with it. */
public class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    private final RewardVideoActivity activity;

    public RewardLoadListener(RewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        // No ad means nothing to show, so the screen closes at once.
        activity.finish();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Stored on the activity because onRewardVideoCached reads it from there, and that
        // callback follows this one.
        activity.rewardVideoAd = ad;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                activity.finish();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                activity.finish();
            }

            // Verification is received but nothing is granted here.
            @Override
            public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    @Override
    public void onRewardVideoCached() {
        // Playback starts only once the video has been downloaded, after the tip is shown.
        RewardVideoActivity.showToast(activity);
        activity.rewardVideoAd.showRewardVideoAd(activity);
    }
}
