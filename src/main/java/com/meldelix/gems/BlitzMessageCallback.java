/*
 * Moves both outcomes of the item list load onto the UI thread. Items go to BlitzMessagesUiTask
 * and errors go to BlitzErrorUiTask; the error type and reason are dropped. Both tasks read the
 * blitz back through this object.
 */
package com.meldelix.gems;

import com.meldelix.gems.blitz.GemsBlitz;

import java.util.List;

public class BlitzMessageCallback implements CompletionCallback<List<ItemData>> {
    
    final GemsBlitz blitz;
    
    public BlitzMessageCallback(GemsBlitz blitz) {
        this.blitz = blitz;
    }

    public void onComplete(List<ItemData> pResponse) {
        notifyItems(pResponse);
    }

    public void onError(DataError pDataError, String pReason) {
        UiThread.runOnUiThread(new BlitzErrorUiTask(this));
    }
    
    public void notifyItems(List<ItemData> items) {
        UiThread.runOnUiThread(new BlitzMessagesUiTask(this, items));
    }
    
}
