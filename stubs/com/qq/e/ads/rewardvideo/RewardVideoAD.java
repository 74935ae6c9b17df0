/* Stand-in for Tencent GDT ads (served by no registry here); see comm/managers/GDTAdSdk. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.Collections;

import placeholder.AdPlaceholder;

public class RewardVideoAD {
    private final Context context;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            if (!AdPlaceholder.online(context)) {
                listener.onError(new AdError(AdError.NO_AD, "no ad"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /** Watched to its end the video rewards; skipped it only closes. */
    public void showAD(Activity activity) {
        shown = true;
        boolean[] skipped = new boolean[1];
        new AdPlaceholder(activity, "Skip", () -> skipped[0] = true, () -> {
            if (!skipped[0]) {
                // transId here is only the current nano time, not the transaction id the real SDK
                // reports for a server-side reward check.
                listener.onReward(Collections.singletonMap("transId", (Object) String.valueOf(System.nanoTime())));
                listener.onVideoComplete();
            }
            listener.onADClose();
        }).showIn(activity);
        listener.onADShow();
        listener.onADExpose();
    }
}
