// Stand-in for Google Play Billing's com.android.billingclient.api.QueryPurchasesParams (not
// served). The billing stand-in has no purchases, so it keeps none of the query.
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
