/* Stand-in for Tencent GDT ads (served by no registry here); see comm/managers/GDTAdSdk. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import placeholder.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    /**
     * The position id is ignored here; the real view uses it to choose which ad slot it requests.
     */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            if (!AdPlaceholder.online(getContext())) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            removeAllViews();
            addView(new AdPlaceholder(getContext(), "Close", null, listener::onADClosed).getView(),
                    new LayoutParams(-1, -2));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
