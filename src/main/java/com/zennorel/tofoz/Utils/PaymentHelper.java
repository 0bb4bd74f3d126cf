package com.zennorel.tofoz.Utils;

/**
 * The payment kit's account settings. No account is configured here: the key and salt stay empty.
 */
public class PaymentHelper {
    public static String MerchantKey = "";
    public static String Salt = "";
    public static String payment_mode = "test";
}
