// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. No ads are fetched and no screen is opened.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen ad. Loading always succeeds, and showing acts as if the user closed the ad at
 * once. Both answer later on the main looper, never during the call.
 */
public final class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd() {
    }

    /**
     * Posts {@link InterstitialAdLoadCallback#onAdLoaded} with a new ad to the main looper.
     *
     * @param unitId the ad unit; ignored
     */
    public static void load(Context context, String unitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        InterstitialAd interstitialAd = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(interstitialAd));
    }

    /**
     * Posts {@link FullScreenContentCallback#onAdShowedFullScreenContent()} and then
     * {@link FullScreenContentCallback#onAdDismissedFullScreenContent()} to the main looper. The
     * callback is looked up when the post runs, because the app sets it just after this call.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }
}
