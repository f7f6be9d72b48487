// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. No ads are fetched.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Banner ad events. Every method is empty so that callers can override any of them and call
 * super. The stand-in {@link AdView} only ever calls {@link #onAdLoaded()}.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** Never called by the stand-in: a load never fails. */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
