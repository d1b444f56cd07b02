// Stand-in for the TRUSTe SDK's constants (read by name by the app's TrusteManager).
package com.truste.mobile.sdk;

public final class TRUSTeSDKConstants {
    public static final String APP_INFO = "truste.appInfo";
    public static final String ERROR_MESSAGE = "truste.error";
    public static final String PROD_ENV = "prod";
    public static final String RECEIVER_KEY = "truste.receiver";
    public static final String TPID = "truste.tpid";
    public static final int STATUS_FINISHED = 1;

    private TRUSTeSDKConstants() {
    }
}
