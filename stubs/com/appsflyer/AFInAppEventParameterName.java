/* Stand-in for AppsFlyer's event parameter names, with their values. */
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
    public static final String QUANTITY = "af_quantity";
    public static final String CONTENT_ID = "af_content_id";
    public static final String RECEIPT_ID = "af_receipt_id";
    public static final String LEVEL = "af_level";
    public static final String SCORE = "af_score";
}
