package com.melvitor.googleiap;

/**
 * The names and codes of Google Play's in-app billing service, API version 2.
 */
public class Consts {
    /**
     * The service's response codes; the ordinal of each is its number.
     */
    public enum ResponseCode {
        /**
         * The order must not change: RESULT_OK is 0 and RESULT_ERROR is 6.
         */
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /**
         * Returns the code for the service's number; a number it does not know is RESULT_ERROR.
         */
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = ResponseCode.values();
            // For example, -1 or 7 gives RESULT_ERROR.
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }
    }

    /**
     * The states of an order; the ordinal of each is its number in the signed data.
     */
    public enum PurchaseState {
        /**
         * The order must not change: 0 is PURCHASED, 1 CANCELED, 2 REFUNDED.
         */
        PURCHASED,
        CANCELED,
        REFUNDED;

        public static PurchaseState valueOf(int index) {
            // A number outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return PurchaseState.values()[index];
        }
    }

    /**
     * The bind intent carries both this action and MARKET_PACKAGE.
     */
    public static final String MARKET_BILLING_SERVICE_ACTION =
            "com.android.vending.billing.MarketBillingService.BIND";
    public static final String MARKET_PACKAGE = "com.android.vending";
    public static final String ACTION_PURCHASE_STATE_CHANGED =
            "com.android.vending.billing.PURCHASE_STATE_CHANGED";
    public static final String INAPP_SIGNED_DATA = "inapp_signed_data";

    /**
     * Keys of the request and response Bundles exchanged with the service.
     */
    public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
    public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
    public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
    public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
    public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
}
