// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. No ads are fetched.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad. Every method is empty so that callers can override any of them
 * and call super. The stand-in interstitial calls {@link #onAdShowedFullScreenContent()} and then
 * {@link #onAdDismissedFullScreenContent()}; it is never clicked.
 */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
