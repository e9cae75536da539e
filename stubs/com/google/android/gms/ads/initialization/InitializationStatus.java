// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it shows no ad.
package com.google.android.gms.ads.initialization;

/** The state of the SDK once initialised. */
public interface InitializationStatus {
}
