// Part of the Google Play billing stand-in (see IabHelper): the user's purchases by product id.
package com.dalrivo.receiptish.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
