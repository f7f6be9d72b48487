// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

/**
 * Parameters of {@link BillingClient#queryPurchasesAsync}. The stand-in has no use for them.
 */
public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link QueryPurchasesParams}. */
    public static final class Builder {

        private Builder() {
        }

        /**
         * @param productType a {@link BillingClient.ProductType}; ignored
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
