// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. Nothing is started and no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * SDK set-up calls. Both do nothing in the stand-in.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    /**
     * @param volume ad volume relative to the device volume, from 0 to 1; ignored
     */
    public static void setAppVolume(float volume) {
    }
}
