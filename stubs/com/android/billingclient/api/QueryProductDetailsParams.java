// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and sells nothing: nothing is ever owned.
package com.android.billingclient.api;

import java.util.List;

/**
 * Parameters of {@link BillingClient#queryProductDetailsAsync}. The stand-in has no use for them.
 */
public final class QueryProductDetailsParams {

    private QueryProductDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link QueryProductDetailsParams}. */
    public static final class Builder {

        private Builder() {
        }

        /**
         * @param productList the products to look up; ignored
         */
        public Builder setProductList(List<Product> productList) {
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams();
        }
    }

    /** One product to look up. */
    public static final class Product {

        private Product() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Builds a {@link Product}. */
        public static final class Builder {

            private Builder() {
            }

            /**
             * @param productId the store's product id; ignored
             */
            public Builder setProductId(String productId) {
                return this;
            }

            /**
             * @param productType a {@link BillingClient.ProductType}; ignored
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product();
            }
        }
    }
}
