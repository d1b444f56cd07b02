/*
 * Sits between a user-data load and another completion callback: on success it lowers the loaded
 * coin balance by the spin manager's local coin spend, then passes the updated data on, and errors
 * are forwarded unchanged. The delegate may be null, in which case results are dropped.
 */
package com.meldelix.gems;

import com.meldelix.wfframework.datamodel.WFUserData;

class CoinDeductionCallback implements CompletionCallback {

    final BlitzGame owner;
    final CompletionCallback delegate;

    CoinDeductionCallback(BlitzGame owner, CompletionCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onComplete(Object userData) {
        deductCoins((WFUserData) userData);
    }

    @Override
    public void onError(DataError error, String errorMessage) {
        if (delegate != null) {
            delegate.onError(error, errorMessage);
        }
    }

    /**
     * Deduct the locally-spent coins from the current balance.
     *
     * @param userData The user data to update.
     */
    public void deductCoins(WFUserData userData) {
        final SpinManager spinManager = ServiceLocator.getSpinManager();

        int spend = spinManager.getLocalCoinSpend();
        long current = userData.getCoin();

        current -= spend;
        // Floor at zero: a balance of 10 with a local spend of 15 is stored as 0, not -5.
        if (current < 0) {
            current = 0;
        }

        userData.setCoin(current);

        if (delegate != null) {
            delegate.onComplete(userData);
        }
    }
}
