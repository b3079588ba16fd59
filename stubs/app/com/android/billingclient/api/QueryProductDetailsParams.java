// Stand-in for Google Play Billing's com.android.billingclient.api.QueryProductDetailsParams (not
// served). The billing stand-in has no products, so it keeps none of the query.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {

    public static final class Product {

        public static final class Builder {
            public Builder setProductId(String productId) {
                return this;
            }

            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product();
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        public Builder setProductList(List<Product> productList) {
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
