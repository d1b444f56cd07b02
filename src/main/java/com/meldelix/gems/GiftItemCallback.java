/*
 * Dialog listener created per item by sendFrictionlessGifts; all callbacks from one call share the
 * collected list. Success adds the item's request when it has one, and errors count as cancels.
 * Only the callback flagged as last reports to the LoadListener.
 */
package com.meldelix.gems;

import java.util.List;

class GiftItemCallback implements RequestDialogListener {
    final GiftRequestManager owner;
    final GiftItem item;
    final List collected;
    final boolean lastItem;
    final LoadListener listener;

    GiftItemCallback(GiftRequestManager owner, GiftItem item, List collected, boolean lastItem,
                     LoadListener listener) {
        this.owner = owner;
        this.item = item;
        this.collected = collected;
        this.lastItem = lastItem;
        this.listener = listener;
    }


    @Override
    public void onSuccess() {
        if (item.getRequest() != null) {
            collected.add(item.getRequest());
        }
        finishIfLast();
    }


    @Override
    public void onCancel() {
        finishIfLast();
    }


    @Override
    public void onError() {
        onCancel();
    }


    private void finishIfLast() {
        if (lastItem && listener != null) {
            // An empty collection is reported as a load failure rather than zero results.
            if (collected.size() == 0) {
                listener.onLoadFailed();
            } else {
                listener.onLoaded(collected.size(), collected);
            }
        }
    }
}
