// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and sells nothing: nothing is ever owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

/**
 * A client of the store. It always connects, owns nothing and offers nothing, so no purchase can
 * ever be made. Every answer comes later on the main looper, never during the call.
 */
public final class BillingClient {

    /** Response codes of a {@link BillingResult}. */
    public static final class BillingResponseCode {

        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    /** Kinds of product. */
    public static final class ProductType {

        /** A one-time product. */
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Posts {@code onBillingSetupFinished} with an OK result to the main looper. The stand-in
     * never disconnects.
     */
    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(ok()));
    }

    /** Posts an OK result with an empty list to the main looper: nothing is owned. */
    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    PurchasesResponseListener listener) {
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok(), Collections.emptyList()));
    }

    /** Posts an OK result with an empty list to the main looper: nothing is on sale. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), Collections.emptyList()));
    }

    /**
     * Starts no flow and calls no listener.
     *
     * @return a result with {@link BillingResponseCode#ITEM_UNAVAILABLE}
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                "Stand-in billing: nothing is on sale.");
    }

    /** Posts an OK result to the main looper. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(ok()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Builds a {@link BillingClient}. */
    public static final class Builder {

        private Builder() {
        }

        /**
         * @param listener told of purchase flows; the stand-in starts none, so it is never
         *                 called and is not kept
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
