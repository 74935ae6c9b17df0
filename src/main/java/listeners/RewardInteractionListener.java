/*
 * Forwards a playing reward video's events to the AdCallback, tagged "adsteer_reward". Play start
 * counts as shown, page dismiss as ended, skip-to-end as skipped, play errors as failed and clicks
 * as clicks. Reward verification and play end report nothing.
 */
package listeners;

import com.kwad.sdk.api.KsRewardVideoAd;

import ads.Ad;
import ads.AdCallback;

/** Reports a playing reward video's events to the callback. */
public final class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    private static final String TAG = "adsteer_reward";
    private final AdCallback callback;

    public RewardInteractionListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        callback.OnClick(Ad.KS, TAG);
    }

    /**
     * The end is reported when the page goes away, whether or not the video played to the end.
     */
    @Override
    public void onPageDismiss() {
        callback.onEnd(Ad.KS, TAG);
    }

    @Override
    public void onVideoPlayStart() {
        // The show event comes from the start of playback.
        callback.onShow(Ad.KS, TAG);
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        callback.onFaile(Ad.KS, TAG);
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
        // The played duration is not passed on; a skip reports only the tag.
        callback.OnSkip(Ad.KS, TAG);
    }

    @Override
    public void onRewardVerify() {
    }

    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
    }

    @Override
    public void onExtraRewardVerify(int extraRewardType) {
    }
}
