/*
 * Holds the shared preference keys, default values and external URLs used across the app.
 */
package com.dalrivo.receiptish.util;

public interface AppConstant {
    String KEY_RECEIPT_NUMBER = "KEY_RECEIPT_NUMBER";
    /**
     * The receipt number used when none has been stored yet under KEY_RECEIPT_NUMBER.
     */
    int DEFAULT_RECEIPT_NUMBER = 1;

    String BUSINESS_NAME        = "BUSINESS_NAME";
    String BUSINESS_ADDRESS     = "BUSINESS_ADDRESS";
    String BUSINESS_PHONE_NO    = "BUSINESS_PHONE_NO";
    String BUSINESS_CITY        = "BUSINESS_CITY";
    String DEFAULT_THEME_SELECTION = "DEFAULT_THEME_SELECTION";
    String DEFAULT_TIME_FORMAT_SELECTION = "DEFAULT_TIME_FORMAT_SELECTION";
    String DEFAULT_DATE_FORMAT_SELECTION = "DEFAULT_DATE_FORMAT_SELECTION";
    String DEFAULT_CURRENCY_SELECTION = "DEFAULT_CURRENCY_SELECTION";
    /**
     * The constant name differs from its stored key string, so values are saved under
     * "SELECTED_TIME_FORMAT".
     */
    String IS_24HOURS = "SELECTED_TIME_FORMAT";
    String SELECTED_DATE_FORMAT = "SELECTED_DATE_FORMAT";

    /**
     * PurchaseModule sets this flag to true after a full-version purchase or restore.
     */
    String PAID_VERSION = "PAID_VERSION";

    String APP_LINK = "https://play.google.com/store/apps/details?id=com.dalrivo.receiptish";
    String COUPON   = "https://api.myjson.com/bins/3okoh";
}
