/*
 * Holds fixed user-facing text for purchase messages. Each product has one message for when it was
 * already bought, and two products also have a message for a successful purchase.
 */
package com.dalrivo.receiptish.util;

public class ProductPurchaseMessage {
    /**
     * These fields are public static but not final, so any code can reassign a message while the
     * app runs.
     */
    public static String PURCHASE_REQUIRE_COURSE = "You've Already Purchased Required Courses!";
    public static String PURCHASE_TURN_OF_ADS = "You've Already Purchased Turn Off Ads!";
    public static String SUCCESS_PURCHASE_REQUIRE_COURSE = " Congratulation! 500 Questions Unlocked!";
    public static String SUCCESS_PURCHASE_TURN_OF_ADS = "Congratulation! Ads are turned off.";
    /**
     * The "Advanced" messages all follow one pattern, with only the product name changing.
     */
    public static String PURCHASE_ADVANCED_JAZZ = "You've Already Purchased Advanced Jazz!";
    public static String PURCHASE_ADVANCED_FILM = "You've Already Purchased Advanced Film!";
    public static String PURCHASE_ADVANCED_GEOGRAPHY = "You've Already Purchased Advanced Geography!";
    public static String PURCHASE_ADVANCED_PHYSICS = "You've Already Purchased Advanced Physics!";
    public static String PURCHASE_ADVANCED_LITERATURE = "You've Already Purchased Advanced Literature!";
    public static String PURCHASE_ADVANCED_ART_HISTORY = "You've Already Purchased Advanced Art History!";
    public static String PURCHASE_ADVANCED_FOOTBALL = "You've Already Purchased Advanced Football!";
    public static String PURCHASE_ADVANCED_BASEBALL = "You've Already Purchased Advanced Baseball!";
}
