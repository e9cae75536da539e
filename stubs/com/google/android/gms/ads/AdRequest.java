// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it shows no ad.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {
  private AdRequest() {}

  public static class Builder {
    public AdRequest build() { return new AdRequest(); }
  }
}
