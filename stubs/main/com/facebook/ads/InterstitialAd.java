// Stand-in for Facebook Audience Network's InterstitialAd: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /** Code and message the real SDK uses for "no fill". */
    private static final int ERROR_CODE_NO_FILL = 1001;
    private static final String ERROR_MESSAGE_NO_FILL = "No Fill";

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Fails at once, telling the listener if one is set. */
    public void loadAd() {
        if (adListener != null) {
            // Called inside loadAd itself, unlike the SDK, which reports later.
            adListener.onError(this, new AdError(ERROR_CODE_NO_FILL, ERROR_MESSAGE_NO_FILL));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        // Nothing is ever loaded, so there is nothing to show.
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
