// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A client of the store. It always connects and lists each product asked for, but owns nothing and
 * takes no payment: every purchase flow ends cancelled. Every answer comes later on the main
 * looper, never during the call.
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
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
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

    /**
     * Posts an OK result to the main looper with one {@link ProductDetails} for each product
     * asked for.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            productDetailsList.add(new ProductDetails(product.productId));
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(ok(), productDetailsList));
    }

    /**
     * Takes no payment: later on the main looper, tells the builder's
     * {@link PurchasesUpdatedListener} that the user cancelled, with no purchases.
     *
     * @return an OK result: the flow started
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED,
                        "Stand-in billing: no payment is taken."), null));
        return ok();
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

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * @param listener told of the outcome of each purchase flow
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
