package com.zenrito.photof.common;

/**
 * App-wide settings: the Umeng key (the launch's config fetch may replace it) and the support QQ.
 */
public class AppConfig {
    private static final String DEFAULT_UMENG_ID = "YOUR_UMENG_APP_KEY";
    private static final String DEFAULT_CUSTOMER_QQ = "123456789";

    public static String umengId = DEFAULT_UMENG_ID;
    public static String customerQq = DEFAULT_CUSTOMER_QQ;

    /** Puts both settings back to their defaults. */
    public static void clearState() {
        umengId = DEFAULT_UMENG_ID;
        customerQq = DEFAULT_CUSTOMER_QQ;
    }
}
