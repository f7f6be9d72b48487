// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. No ads are fetched, so no load ever fails.
package com.google.android.gms.ads;

/**
 * The reason an ad failed to load. It appears only in the failure callbacks, which the stand-in
 * never calls, so no instance is ever made.
 */
public final class LoadAdError {

    private LoadAdError() {
    }
}
