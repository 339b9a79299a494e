/*
 * Stand-in for the ad network SDK: no ad server is behind it. No load ever fills; a listener that
 * is set hears onError, isAdLoaded() stays false and show() shows nothing.
 */
package com.facebook.ads;

/** Why a load failed. */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill: no ad server is reachable from this stand-in");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
