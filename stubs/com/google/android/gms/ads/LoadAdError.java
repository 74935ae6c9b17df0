/* Stand-in for Google AdMob's load error (see BaseAdView). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
