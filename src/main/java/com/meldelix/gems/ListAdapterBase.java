/*
 * Keeps the requests shown and the subset that is selected. setRequests, toggle and setAllSelected
 * change them and then call notifyDataSetChanged so the list redraws. getView binds each cell
 * through the subclass hooks: createViewHolder once per inflated cell, then setCheckboxState and
 * bindGiftDetails on every bind. Selection is tracked by the request objects in a HashSet, so it
 * relies on AppRequest's equals and hashCode and survives re-sorting.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A list of app requests, oldest first, each of which can be selected; subclasses bind cells. */
public abstract class ListAdapterBase extends BaseAdapter {
    protected final Context context;
    private final List<AppRequest> requests = new ArrayList<AppRequest>();
    private final Set<AppRequest> selected = new HashSet<AppRequest>();

    public ListAdapterBase(Context context) {
        this.context = context;
    }

    /** Shows these requests; those that stay keep their selection. */
    public void setRequests(List<AppRequest> list) {
        requests.clear();
        requests.addAll(list);
        // AppRequest's natural ordering decides the order shown.
        Collections.sort(requests);
        // Drops the selection of requests no longer listed, so the set only ever holds listed
        // requests, which isAllSelected's size comparison depends on.
        selected.retainAll(requests);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppRequest(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across calls to setRequests.
        return position;
    }

    public AppRequest getAppRequest(int position) {
        return requests.get(position);
    }

    public List<AppRequest> getSelectedRequests() {
        // Walks the list rather than the set so the result follows the sorted order.
        List<AppRequest> list = new ArrayList<AppRequest>();
        for (AppRequest request : requests) {
            if (selected.contains(request)) {
                list.add(request);
            }
        }
        return list;
    }

    public boolean isAllSelected() {
        // Counting works because selected holds only listed requests. An empty list counts as all
        // selected, since 0 == 0.
        return selected.size() == requests.size();
    }

    public void setAllSelected(boolean all) {
        selected.clear();
        if (all) {
            selected.addAll(requests);
        }
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        AppRequest request = getAppRequest(position);
        // remove returns false when the request was not selected, so one call flips the state
        // either way.
        if (!selected.remove(request)) {
            selected.add(request);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Cells are inflated once and then recycled; the holder is kept as the view's tag so later
        // binds reuse it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gift_inbox_cell, parent, false);
            view.setTag(createViewHolder(view));
        }
        ListViewHolderBase holder = (ListViewHolderBase) view.getTag();
        AppRequest request = getAppRequest(position);
        // The checkbox is set on every bind because a recycled cell still shows its previous
        // request's state.
        setCheckboxState(request, holder.checkboxView, selected.contains(request));
        bindGiftDetails(request, holder.giftTextView, holder.senderTextView);
        return view;
    }

    protected abstract void setCheckboxState(AppRequest request, ImageView checkboxImageView,
            boolean checked);

    protected abstract void bindGiftDetails(AppRequest request, TextView giftTextView,
            TextView senderTextView);

    protected abstract ListViewHolderBase createViewHolder(View view);
}
