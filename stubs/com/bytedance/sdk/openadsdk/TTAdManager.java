/* Stand-in for the Pangle (TT) ad SDK (served by no registry here); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The real SDK asks for its optional permissions here; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
