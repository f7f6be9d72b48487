// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. No ads are fetched.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * Result of {@link InterstitialAd#load}. Both methods are empty so that callers can override them
 * and call super.
 */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    /** Never called by the stand-in: a load never fails. */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
