/* Stand-in for Google AdMob's banner listener (see BaseAdView). */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
