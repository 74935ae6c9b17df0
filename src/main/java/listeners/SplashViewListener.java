/*
 * Forwards a splash ad's events to the AdCallback, tagged "splash". Each way the splash can finish
 * (normal end, show error, skip) first clears the container the splash view sits in and then
 * reports. A show error is reported as no data, not as a failure, and download-tip dialog events
 * are ignored.
 */
package listeners;

import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;

import ads.Ad;
import ads.AdCallback;

/** Reports a splash ad's events to the callback and empties its container when it ends. */
public final class SplashViewListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    private static final String TAG = "splash";
    private final ViewGroup container;
    private final AdCallback callback;

    public SplashViewListener(ViewGroup container, AdCallback callback) {
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        callback.OnClick(Ad.KS, TAG);
    }

    @Override
    public void onAdShowStart() {
        callback.onShow(Ad.KS, TAG);
    }

    @Override
    public void onAdShowEnd() {
        // Cleared before the callback, so whatever the callback does next finds an empty
        // container.
        container.removeAllViews();
        callback.onEnd(Ad.KS, TAG);
    }

    @Override
    public void onAdShowError(int code, String msg) {
        // A failed show also clears the container, so no part of the splash is left covering the
        // screen.
        container.removeAllViews();
        callback.OnDataNul(Ad.KS, TAG);
    }

    @Override
    public void onSkippedAd() {
        container.removeAllViews();
        callback.OnSkip(Ad.KS, TAG);
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }
}
