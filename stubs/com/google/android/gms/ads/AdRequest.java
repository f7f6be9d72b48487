// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. A request carries nothing, and no ads are fetched.
package com.google.android.gms.ads;

/**
 * An ad request. The app only builds one with {@link Builder} and passes it to a load call.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty {@link AdRequest}. */
    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
