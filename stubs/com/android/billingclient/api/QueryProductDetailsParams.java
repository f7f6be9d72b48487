// Stand-in for the Google Play Billing library, written for this app so it builds and runs
// without the real library. It talks to no store and takes no payment: nothing is ever owned.
package com.android.billingclient.api;

import java.util.List;

/**
 * Parameters of {@link BillingClient#queryProductDetailsAsync}: the products to look up.
 */
public final class QueryProductDetailsParams {

    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds {@link QueryProductDetailsParams}. */
    public static final class Builder {

        private List<Product> productList;

        private Builder() {
        }

        /**
         * @param productList the products to look up
         */
        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    /** One product to look up. */
    public static final class Product {

        final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Builds a {@link Product}. */
        public static final class Builder {

            private String productId;

            private Builder() {
            }

            /**
             * @param productId the store's product id
             */
            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * @param productType a {@link BillingClient.ProductType}; ignored
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product(productId);
            }
        }
    }
}
