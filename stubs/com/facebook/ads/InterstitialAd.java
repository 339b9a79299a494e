/*
 * Stand-in for the ad network SDK: no ad server is behind it. No load ever fills; a listener that
 * is set hears onError, isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never fills, so show() has nothing to show. */
public class InterstitialAd implements Ad {
    private final AdLoad load = new AdLoad();

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        load.setListener(this, listener);
    }

    public void loadAd() {
        load.load(this);
    }

    /** Drops the listener, so nothing of the screen that made this ad is held any more. */
    public void destroy() {
        load.setListener(this, null);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
