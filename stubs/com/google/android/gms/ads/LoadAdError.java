// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it shows no ad.
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {
  private final String message;

  public LoadAdError(String message) {
    this.message = message;
  }

  public String getMessage() { return message; }
}
