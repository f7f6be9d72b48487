// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Told of the outcome of a purchase flow. On the stand-in every flow ends cancelled.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(@NonNull BillingResult billingResult,
                            @Nullable List<Purchase> purchases);
}
