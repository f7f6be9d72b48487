// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Connection events of a {@link BillingClient}. The stand-in never disconnects, so
 * {@link #onBillingServiceDisconnected()} is never called.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
