/* Stand-in for Tencent GDT ads (served by no registry here); see comm/managers/GDTAdSdk. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import placeholder.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean shown;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The fetch delay is ignored here; the real SDK uses it as the time a fetch may take.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener);
    }

    public void fetchFullScreenAdOnly() {
        fetch(null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(container);
    }

    private void fetch(ViewGroup container) {
        AdPlaceholder.MAIN.post(() -> {
            if (!AdPlaceholder.online(context)) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            loaded = true;
            // The expiry is always thirty minutes ahead here; the real SDK reports the loaded ad's
            // own expiry time.
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            if (container != null) {
                showAd(container);
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void showFullScreenAd(ViewGroup container) {
        showAd(container);
    }

    /** Shows the loaded ad once, counting down each second (to 0 unless skipped) until it closes. */
    public void showAd(ViewGroup container) {
        if (!isValid()) {
            return;
        }
        shown = true;
        Runnable[] tick = new Runnable[1];
        long end = SystemClock.uptimeMillis() + AdPlaceholder.SHOW_MILLIS;
        boolean[] skipped = new boolean[1];
        AdPlaceholder ad = new AdPlaceholder(context, "Skip", () -> skipped[0] = true, () -> {
            AdPlaceholder.MAIN.removeCallbacks(tick[0]);
            if (!skipped[0]) {
                listener.onADTick(0);
            }
            listener.onADDismissed();
        });
        tick[0] = () -> {
            long left = Math.max(0, end - SystemClock.uptimeMillis());
            listener.onADTick(left);
            if (left > 0) {
                AdPlaceholder.MAIN.postDelayed(tick[0], Math.min(1000, left));
            }
        };
        container.addView(ad.getView(), new ViewGroup.LayoutParams(-1, -1));
        ad.startTimer();
        listener.onADPresent();
        listener.onADExposure();
        tick[0].run();
    }
}
