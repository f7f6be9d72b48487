// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and sells nothing: nothing is ever owned.
package com.android.billingclient.api;

/**
 * A product on sale in the store. The stand-in offers none, so no instance is ever made.
 */
public final class ProductDetails {

    private ProductDetails() {
    }
}
