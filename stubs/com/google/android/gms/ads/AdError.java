// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it shows no ad.
package com.google.android.gms.ads;

/** An error reported by the ad SDK. */
public class AdError {
}
