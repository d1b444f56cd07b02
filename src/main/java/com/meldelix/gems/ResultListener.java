/*
 * Gets the requests left after a reload and its final failure flags.
 */
package com.meldelix.gems;

import java.util.List;

public interface ResultListener {

    public void onRemainingRequests(List<AppRequest> ignored);

    public void onFinished(boolean loadFailed, boolean deleteFailed);
    
}
