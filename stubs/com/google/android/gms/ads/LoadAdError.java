// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it shows no ad.
package com.google.android.gms.ads;

/** Why an ad failed to load. */
public class LoadAdError extends AdError {
  private final int code;
  private final String message;
  private final String domain;

  public LoadAdError(int code, String message, String domain) {
    this.code = code;
    this.message = message;
    this.domain = domain;
  }

  public int getCode() { return code; }

  public String getMessage() { return message; }

  public String getDomain() { return domain; }
}
