// Stand-in for the TRUSTe SDK's TPID service: for an app with complete credentials it makes the
// device's TPID once (kept in the app's preferences) and sends it to the receiver; without them it
// sends an error message.
package com.truste.mobile.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.text.TextUtils;

public class TPIDService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppInfo info = (AppInfo) intent.getSerializableExtra(TRUSTeSDKConstants.APP_INFO);
        ResultReceiver receiver = intent.getParcelableExtra(TRUSTeSDKConstants.RECEIVER_KEY);
        Bundle result = new Bundle();
        if (info == null || TextUtils.isEmpty(info.accessToken) || TextUtils.isEmpty(info.refreshToken)
                || TextUtils.isEmpty(info.appId)) {
            result.putString(TRUSTeSDKConstants.ERROR_MESSAGE, "missing credentials");
        } else {
            result.putString(TRUSTeSDKConstants.TPID, TRUSTeSDK.tpid(this, info.appId, true));
        }
        if (receiver != null) {
            receiver.send(TRUSTeSDKConstants.STATUS_FINISHED, result);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
