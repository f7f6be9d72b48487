// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Answer to {@link BillingClient#queryProductDetailsAsync}.
 */
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                  @NonNull List<ProductDetails> productDetailsList);
}
