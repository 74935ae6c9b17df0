/*
 * Each of four exit paths goes through SplashActivity.delayAndStart: a load error, a load timeout,
 * a skip, and the ad's own time running out. The move to the main screen is therefore decided in
 * one place. Clicks and shows change nothing.
 */
package callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import org.apache.tt.view.SplashActivity;

/** Puts the loaded splash into the splash's container; its end, an error or a timeout go on to the main screen. */
public class SplashLoadListener implements TTAdNative.SplashAdListener {
    private final SplashActivity activity;

    public SplashLoadListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        SplashActivity.delayAndStart(activity);
    }

    @Override
    public void onTimeout() {
        SplashActivity.delayAndStart(activity);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // The listener is attached before the view is added, so no skip or time-over can come
        // before it.
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdSkip() {
                SplashActivity.delayAndStart(activity);
            }

            @Override
            public void onAdTimeOver() {
                SplashActivity.delayAndStart(activity);
            }
        });
        // The container is cleared first so it holds only this ad's view.
        activity.container.removeAllViews();
        activity.container.addView(ad.getSplashView());
    }
}
