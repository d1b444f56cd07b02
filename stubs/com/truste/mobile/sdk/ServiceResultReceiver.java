// Stand-in for the TRUSTe SDK's ServiceResultReceiver: hands the service's result to its receiver.
package com.truste.mobile.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Results reach the set receiver; with none set they are dropped.
 */
public class ServiceResultReceiver extends ResultReceiver {
    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    public ServiceResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
