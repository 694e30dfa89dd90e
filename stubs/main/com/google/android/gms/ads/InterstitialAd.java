// Stand-in for Google Play services' InterstitialAd: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** Error code the real SDK uses for "no fill". */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Fails at once, telling the listener if one is already set. */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // Called inside loadAd itself, unlike the SDK, which reports later.
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing is ever loaded, so there is nothing to show.
    }
}
