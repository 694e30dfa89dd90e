/*
 * Shows full-screen interstitial ads and loads banner ads. The constructor asks BillingUtils
 * whether the app was bought and loads the AdMob interstitial only if it was not. When an AdMob
 * load fails, a Facebook interstitial is built and loaded as a fallback. Each ad reloads itself
 * after it is closed, so the next display has one ready. displayInterstitial prefers AdMob, at
 * most once per TIME_TRIGGER, and otherwise shows the Facebook ad; onDestroy releases the Facebook
 * ad.
 */
package com.quanotra.core.utils;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.piano.keyboard.piano.tiles.R;

public class AdsHelper extends ContextWrapper {

    public AdsHelper(Context base) {
        super(base);
        if (!BillingUtils.isPurcharsed(base.getApplicationContext())) {
            initAds();
        }
    }

    private InterstitialAd interstitial;
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Wall-clock time in ms of the last AdMob show; 0 means no AdMob ad has been shown yet.
     */
    private long mTriggerTime = 0;
    /**
     * Minimum gap between AdMob shows: 6000 ms is 6 seconds.
     */
    private static final long TIME_TRIGGER = 6000;

    /**
     * Replaces the field with a new ad on each call; the listener reloads that same instance after
     * dismissal so it can be shown again.
     */
    private void loadInterstitialFacebookAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this,
                "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Refills the ad right after the user closes it, so a later displayInterstitial
                // finds isAdLoaded true once loading succeeds.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // Load a new interstitial.
        interstitialAd.loadAd();
    }

    /**
     * Does not check the purchase state, so the caller decides whether a banner should load at
     * all.
     */
    public void setupBanner(AdView adView) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());
    }

    public void initAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ad_id_interestial));
        // The same request object is kept and reused for every reload in onAdClosed.
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads after each close so the next show has an ad ready.
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    // Every failed AdMob load builds and loads a fresh Facebook ad; errors are
                    // only printed so a failing fallback cannot crash the caller.
                    loadInterstitialFacebookAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void displayInterstitial() {
        try {
            // With mTriggerTime starting at 0, the first loaded ad shows at once; after that, a
            // call less than TIME_TRIGGER ms after the last show falls through to the fallback.
            if (interstitial != null
                    && interstitial.isLoaded()
                    && System.currentTimeMillis() - mTriggerTime >= TIME_TRIGGER) {
                interstitial.show();
                mTriggerTime = System.currentTimeMillis();
            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                // A Facebook show does not update mTriggerTime, so the fallback is not throttled.
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the app was bought, both ads are null, so this and displayInterstitial do nothing.
     */
    public void onDestroy() {
        try {
            if (interstitialAd != null)
                interstitialAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
