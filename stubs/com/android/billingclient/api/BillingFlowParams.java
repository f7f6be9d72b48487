// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

import java.util.List;

/**
 * Parameters of {@link BillingClient#launchBillingFlow}. The stand-in takes no payment, so it has
 * no use for them.
 */
public final class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link BillingFlowParams}. */
    public static final class Builder {

        private Builder() {
        }

        /**
         * @param productDetailsParamsList the products to buy; ignored
         */
        public Builder setProductDetailsParamsList(
                List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    /** One product to buy. */
    public static final class ProductDetailsParams {

        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Builds {@link ProductDetailsParams}. */
        public static final class Builder {

            private Builder() {
            }

            /**
             * @param productDetails the product; ignored
             */
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
