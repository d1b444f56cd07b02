/*
 * After user data reloads, resets local spin state and fetches the spin list. Because reset
 * empties spinList, the fetch always goes to the remote service. A reload failure is only logged
 * under SpinManager's tag.
 */
package com.meldelix.gems;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFUserData;

class UserDataUpdateListener implements CompletionCallback<WFUserData> {
    final SpinManager manager;

    UserDataUpdateListener(SpinManager manager) {
        this.manager = manager;
    }
    
    public void onComplete(WFUserData data) {
        manager.reset();
        manager.fetchSpinList(null, false);
    }
    
    public void onError(DataError dataError, String message) {
        Log.e(SpinManager.TAG, "Failed to update user data: " + message);
    }
}
