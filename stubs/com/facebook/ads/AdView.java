/*
 * Stand-in for the ad network SDK: no ad server is behind it. No load ever fills; a listener that
 * is set hears onError, isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: an empty view that never fills. */
public class AdView extends FrameLayout implements Ad {
    private final AdLoad load = new AdLoad();

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        load.setListener(this, listener);
    }

    public void loadAd() {
        load.load(this);
    }

    /** Drops the listener, so nothing of the screen that made this ad is held any more. */
    public void destroy() {
        load.setListener(this, null);
    }
}
