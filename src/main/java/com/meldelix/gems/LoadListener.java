/*
 * Receives load and delete outcomes; SyncCallback implements it and GiftItemCallback reports to
 * it.
 */
package com.meldelix.gems;

import java.util.List;

public interface LoadListener {

    public void onLoadFailed();

    public void onLoaded(int added, List<AppRequest> candidates);

    public void onDeleteFailed();

    public void onDeleted(int deleted, List<AppRequest> items);
}
