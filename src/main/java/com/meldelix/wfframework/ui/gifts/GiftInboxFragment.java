/*
 * Runs the gift inbox list. The adapter first shows the gift manager's cached requests, and each
 * onStart fetches fresh requests and shows the cache again. Accepting hands the selection to the
 * gift manager with this fragment as its ResultListener. The results come back through
 * onRemainingRequests and then onFinished, which redraws the list from the cache. Subclasses
 * supply the adapter and override the hooks for updated requests, selection changes and throttled
 * gifts. The processing flag is shared between acceptSelected and onFinished.
 */
package com.meldelix.wfframework.ui.gifts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.meldelix.gems.AppRequest;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.ListAdapterBase;
import com.meldelix.gems.ResultListener;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift inbox: the player's app requests (gifts and asks), fetched again when it opens. Tapping
 * a cell selects it, the secondary button selects all or none, and the primary button accepts the
 * selected ones: gifts are claimed, asks answered, and the handled requests deleted. A selection
 * that is empty, or one already being accepted, accepts nothing.
 */
public abstract class GiftInboxFragment extends BaseGemsFragment implements ResultListener {
    /**
     * Built in onCreateView; the selection hooks use the buttons, so those hooks must not run
     * before the view exists.
     */
    protected Button primaryButton;
    protected Button secondaryButton;
    protected ListAdapterBase adapter;
    /**
     * True from the moment acceptSelected hands off a selection until onFinished, so a second tap
     * on the primary button meanwhile is ignored.
     */
    protected boolean processing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gift_inbox_fragment, container, false);
        adapter = createAdapter();
        // The cached requests show at once; the fetch started in onStart replaces them when it
        // completes.
        adapter.setRequests(ServiceLocator.getGiftManager().getCachedRequests());
        ListView list = (ListView) rootView.findViewById(R.id.gift_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling changes whether everything is selected, so the secondary button's label
                // is worked out again right after.
                adapter.toggle(position);
                onSelectionChanged();
            }
        });
        primaryButton = (Button) rootView.findViewById(R.id.primary_button);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptSelected();
            }
        });
        secondaryButton = (Button) rootView.findViewById(R.id.secondary_button);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips the whole selection. With 3 of 5 cells selected, isAllSelected
                // is false, so all becomes true and all 5 get selected. With 5 of 5 selected, all
                // of them are deselected.
                boolean all = !adapter.isAllSelected();
                adapter.setAllSelected(all);
                if (all) {
                    onAllSelected();
                } else {
                    onAllDeselected();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onFinish in onDestroy, so the gift manager is told once the screen closes for
        // good.
        ServiceLocator.getGiftManager().onStart();
        ServiceLocator.getGiftManager().fetchAppRequests(new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                // The response can arrive after the fragment has left its activity; then the
                // adapter and the hooks are left alone.
                if (isAdded()) {
                    adapter.setRequests(ServiceLocator.getGiftManager().getCachedRequests());
                    onRequestsUpdated();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceLocator.getGiftManager().onFinish();
    }

    private void acceptSelected() {
        List<AppRequest> selection = adapter.getSelectedRequests();
        // An empty selection or one already being accepted does nothing and starts no second
        // request.
        if (processing || selection.isEmpty()) {
            return;
        }
        processing = true;
        // Runs the selection hook now that processing is true, so subclasses can show that
        // accepting has begun.
        onSelectionChanged();
        // Passing this fragment as the listener is what routes the outcome back to
        // onRemainingRequests and onFinished.
        ServiceLocator.getGiftManager().reloadRequests(getActivity(), selection, this);
    }

    /** Gifts among the requests left over were not granted: the server throttled them. */
    @Override
    public void onRemainingRequests(List<AppRequest> remaining) {
        // Leftovers that the request filter ignores are not counted as gifts. With 3 leftovers of
        // which 1 is ignored, 2 reach onSpinsGrantThrottled.
        List<AppRequest> gifts = new ArrayList<AppRequest>();
        for (AppRequest request : remaining) {
            if (!ServiceLocator.getRequestFilter().isIgnored(request)) {
                gifts.add(request);
            }
        }
        // The hook runs only when at least one gift is left and the fragment is still attached.
        if (!gifts.isEmpty() && isAdded()) {
            onSpinsGrantThrottled(gifts);
        }
    }

    @Override
    public void onFinished(boolean loadFailed, boolean deleteFailed) {
        // The flag is cleared whatever loadFailed and deleteFailed say, and even when detached, so
        // the inbox never stays locked.
        processing = false;
        if (isAdded()) {
            adapter.setRequests(ServiceLocator.getGiftManager().getCachedRequests());
            onRequestsUpdated();
            onSelectionChanged();
        }
    }

    /** The list shows the requests anew. */
    protected void onRequestsUpdated() {
    }

    protected void onAllSelected() {
        onSelectionChanged();
    }

    protected void onAllDeselected() {
        onSelectionChanged();
    }

    protected void onSelectionChanged() {
        // An empty list always shows "select all", even if the adapter counts zero items as all
        // selected. "Deselect all" shows only when there is at least one item and every one is
        // selected.
        secondaryButton.setText(adapter.getCount() > 0 && adapter.isAllSelected()
                ? R.string.gifts_inbox_deselect_all : R.string.gifts_inbox_select_all);
    }

    /** Some selected gifts were not granted. */
    public void onSpinsGrantThrottled(List<AppRequest> list) {
    }

    /**
     * Null once the fragment is detached, since it is the hosting activity.
     */
    protected Context getFragmentContext() {
        return getActivity();
    }

    protected abstract ListAdapterBase createAdapter();
}
