/* Stand-in for Google AdMob's ad error (see BaseAdView). */
package com.google.android.gms.ads;

public class AdError {
}
