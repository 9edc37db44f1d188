/*
 * Holds the full-version product SKU and the billing public key that are passed to IabHelper.
 */
package com.dalrivo.receiptish.util;

public class AppProperties {
    public static String APP_FULL_VERSION = "com.receiptish.full_version";
    public static final String BASE_64_KEY = "YOUR_BASE64_PUBLIC_KEY";
}
