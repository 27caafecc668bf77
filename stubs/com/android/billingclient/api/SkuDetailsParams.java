/* Stand-in for the billing library's product query parameters. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    List<String> skus = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = new ArrayList<>(skus);
            return this;
        }

        /** The store holds in-app products alone. */
        public Builder setType(String skuType) {
            // The type is ignored here, where the library keeps it for the query it sends.
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
