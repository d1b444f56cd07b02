package com.meldelix.wfframework.ui.store;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.meldelix.gems.CallbackThread;
import com.meldelix.gems.CompletionCallback;
import com.meldelix.gems.DataError;
import com.meldelix.gems.ErrorCode;
import com.meldelix.gems.ItemData;
import com.meldelix.gems.RequestCallback;
import com.meldelix.gems.ScreenId;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.StoreItemsCommand;
import com.meldelix.gems.googleplay.R;

import java.util.ArrayList;
import java.util.List;

import standin.AppStoreBilling;

/**
 * The store: loads the game server's catalogue (the loading dialog shows meanwhile), hands the
 * items of the kinds it shows to {@link #onItemsLoaded}, and buys a clicked item through the app
 * store's billing.
 */
public abstract class StoreFragment extends Fragment implements AppStoreBilling.PurchaseListener {
    private boolean showStoreItems = true;
    private boolean showPowerups;
    private boolean showSubscriptions;
    private boolean showUserInfo = true;

    /**
     * Which kinds of items the store shows (categories "store", "powerup", "subscription"), and
     * whether it shows the user's balance.
     */
    public void setStoreOptions(boolean storeItems, boolean powerups, boolean subscriptions,
            boolean userInfo) {
        showStoreItems = storeItems;
        showPowerups = powerups;
        showSubscriptions = subscriptions;
        showUserInfo = userInfo;
    }

    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadItems();
    }

    /** Loads the catalogue and, when the balance shows, the user's record with their coins. */
    protected void loadItems() {
        if (showUserInfo) {
            ServiceLocator.getDataService().loadUserData(new CompletionCallback<Object>() {
                @Override
                public void onComplete(Object data) {
                    if (isAdded()) {
                        updateUserView();
                    }
                }

                @Override
                public void onError(DataError error, String message) {
                }
            });
        }
        showDialog(ScreenId.StoreFragment_Loading.dialogOrdinal());
        ServiceLocator.getRemoteService().execute(new StoreItemsCommand(getActivity(),
                new RequestCallback<List<ItemData>>() {
                    @Override
                    public void onSuccess(int requestId, List<ItemData> items) {
                        if (isAdded()) {
                            onItemsLoaded(shownItems(items));
                        }
                    }

                    @Override
                    public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
                        if (isAdded()) {
                            dismissDialog(ScreenId.StoreFragment_Loading.dialogOrdinal());
                            Toast.makeText(getActivity(), R.string.store_error_loading, Toast.LENGTH_LONG).show();
                        }
                    }
                }), CallbackThread.BackgroundThreadCallbackToUI);
    }

    private List<ItemData> shownItems(List<ItemData> items) {
        List<ItemData> shown = new ArrayList<ItemData>();
        for (ItemData item : items) {
            String category = item.getCategory();
            if ((showStoreItems && "store".equals(category)) || (showPowerups && "powerup".equals(category))
                    || (showSubscriptions && "subscription".equals(category))) {
                shown.add(item);
            }
        }
        return shown;
    }

    /** The catalogue's items of the shown kinds; the loading dialog is still up. */
    protected void onItemsLoaded(List<ItemData> items) {
        if (showUserInfo) {
            updateUserView();
        }
    }

    /** Shows the user's balance; the store's screen decides where. */
    protected void updateUserView() {
    }

    public void onItemClicked(ItemData item) {
        AppStoreBilling.purchase(getActivity(), item.getSku(), this);
    }

    @Override
    public void onPurchaseCancelled(String sku) {
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.store_purchase_not_completed, Toast.LENGTH_LONG).show();
        }
    }

    /** A bought item: the catalogue (what is owned) and the balance are shown anew. */
    @Override
    public void onPurchaseCompleted(String sku) {
        if (isAdded()) {
            loadItems();
        }
    }

    /** Shows the progress dialog of this id (the catalogue's loading). */
    public void showDialog(int dialogId) {
        if (getFragmentManager().findFragmentByTag(dialogTag(dialogId)) == null) {
            new LoadingDialog().show(getFragmentManager(), dialogTag(dialogId));
        }
    }

    public void dismissDialog(int dialogId) {
        Fragment dialog = getFragmentManager().findFragmentByTag(dialogTag(dialogId));
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    private static String dialogTag(int dialogId) {
        return "store_dialog_" + dialogId;
    }

    /** "Loading…", while the store waits for the server. */
    public static class LoadingDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.store_loading));
            return dialog;
        }
    }
}
