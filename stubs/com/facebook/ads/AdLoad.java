/*
 * Stand-in for the ad network SDK: no ad server is behind it. No load ever fills; a listener that
 * is set hears onError, isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

/**
 * The load state that every ad unit of the stand-in shares: a load always ends unfilled, and the
 * listener hears onError whether it was set before or after loadAd. Nothing here needs a Looper,
 * so ads may be made and loaded on any thread.
 */
final class AdLoad {
    private AdListener listener;
    private boolean failed;

    void setListener(Ad ad, AdListener listener) {
        this.listener = listener;
        report(ad);
    }

    void load(Ad ad) {
        failed = true;
        report(ad);
    }

    private void report(Ad ad) {
        if (failed && listener != null) {
            failed = false;
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
