// Stand-in for the TRUSTe SDK's AppInfo: the app's credentials handed to the TPID service.
package com.truste.mobile.sdk;

import java.io.Serializable;
import java.util.Map;

public class AppInfo implements Serializable {
    final String accessToken;
    final String refreshToken;
    final String appId;

    public AppInfo(String accessToken, String refreshToken, String appId, String userId,
            Map<String, String> extras, String environment) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.appId = appId;
    }
}
