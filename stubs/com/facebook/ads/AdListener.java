/*
 * Stand-in for the ad network SDK: no ad server is behind it. No load ever fills; a listener that
 * is set hears onError, isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
