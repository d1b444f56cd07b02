/*
 * One leaderboard page: a ListView backed by LeaderboardAdapter that shows a single
 * WFLeaderboardResult. A result set before the view exists is stored and applied in onCreateView.
 * Item taps go to a LeaderboardEntryListener held through a weak reference, such as
 * LeaderboardFragment, which implements that interface.
 */
package com.meldelix.gems.ui.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.LeaderboardAdapter;
import com.meldelix.gems.LeaderboardEntryListener;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

import java.lang.ref.WeakReference;

public class LeaderboardListFragment extends BaseGemsFragment implements
    AdapterView.OnItemClickListener {
  private ListView list;
  private LeaderboardAdapter adapter;
  /**
   * Held weakly so this list does not keep the listener alive. setListener must run before any
   * click, or onItemClick fails on a null reference.
   */
  private WeakReference<LeaderboardEntryListener> listener;
  private WFLeaderboardResult result = null;

  public void setListener(LeaderboardEntryListener value) {
    listener = new WeakReference<LeaderboardEntryListener>(value);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.leaderboard_list_fragment,
        container, false);

    list = (ListView) view.findViewById(R.id.leaderboard_list_view);
    adapter = new LeaderboardAdapter(this.getHostContext());
    list.setAdapter(adapter);
    // Applies any result stored before the view was created.
    adapter.setResult(result);
    adapter.notifyDataSetChanged();
    list.setOnItemClickListener(this);

    return view;
  }

  public void setResult(WFLeaderboardResult result) {
    // Updates when no result is stored yet or when the new one is a different object. Setting the
    // same object again does nothing, and setting null while null is stored just stores null
    // again.
    if (this.result == null || result != this.result) {
      this.result = result;
      // Before onCreateView the adapter is null, so the result is only stored.
      if (adapter != null) {
        adapter.setResult(this.result);
        adapter.notifyDataSetChanged();
      }
    }
  }

  public WFLeaderboardResult getResult() {
    return result;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    WFLeaderboardEntry entry = adapter.getEntry(position);
    // If the listener has been garbage-collected, the tap is dropped.
    LeaderboardEntryListener entryListener = listener.get();
    if (entryListener != null) {
      entryListener.onEntrySelected(this, entry);
    }
  }
}
