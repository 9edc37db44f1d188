// Part of the Google Play billing stand-in (see IabHelper): one bought product.
package com.dalrivo.receiptish.util;

public class Purchase {

    private final String sku;
    private final String orderId;

    public Purchase(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }
}
