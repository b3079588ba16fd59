// Stand-in for Google Play Billing's com.android.billingclient.api.BillingFlowParams (not
// served): which product and offer a purchase is for. The billing stand-in never sells, so it
// keeps none of it.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {

    public static final class ProductDetailsParams {

        public static final class Builder {
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
