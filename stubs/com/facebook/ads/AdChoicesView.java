/*
 * Stand-in for the ad network SDK: no ad server is behind it. No load ever fills; a listener that
 * is set hears onError, isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad-choices badge: an empty view. */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
