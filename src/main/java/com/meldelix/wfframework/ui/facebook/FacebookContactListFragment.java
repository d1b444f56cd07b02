/*
 * Shows the signed-in Facebook user's friends in a two-tab pager. Tab 0 holds the friends whose id
 * is in the session's list of playing friends, and tab 1 holds all of them. The two FriendAdapter
 * objects in pages are made once with the fragment and outlive the page views, so the pager's
 * lists, the background load and the host's search all feed the same adapters. A tap hands the
 * friend's id to the host activity.
 */
package com.meldelix.wfframework.ui.facebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.gems.BackgroundTask;
import com.meldelix.gems.FacebookSession;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Facebook friends in two tabs: those who play the game, and all of them. They load off the
 * main thread; a tap on one picks them.
 */
public class FacebookContactListFragment extends Fragment {
    protected PagerSlidingTabStrip tabStrip;
    /**
     * Index 0 is the playing tab and 1 the all tab, matching the titles in getPageTitle.
     */
    private final FriendAdapter[] pages = {new FriendAdapter(), new FriendAdapter()};

    /** The tab strip's background; none by default. */
    protected int getTabBackgroundResource() {
        // Subclasses override this; 0 leaves the strip's own background.
        return 0;
    }

    public FacebookContactListActivity getBaseActivity() {
        // The cast fails if an activity of another type hosts this fragment.
        return (FacebookContactListActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebook_contact_list_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.facebook_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.facebook_contact_list_tab_playing
                        : R.string.facebook_contact_list_tab_all);
            }

            @Override
            public Object instantiateItem(ViewGroup pagerView, int position) {
                // A page may be destroyed and rebuilt as the user swipes. Each new ListView reuses
                // the stored adapter, so it shows the current friends and filter.
                ListView list = new ListView(pagerView.getContext());
                final FriendAdapter adapter = pages[position];
                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int index, long id) {
                        // The index counts rows in the filtered list, so shown, not friends, gives
                        // the {id, name} pair; element 0 is the id.
                        getBaseActivity().onFriendPicked(adapter.shown.get(index)[0]);
                    }
                });
                pagerView.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup pagerView, int position, Object page) {
                pagerView.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                // instantiateItem returns the ListView itself as the page's key.
                return view == page;
            }
        });
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.facebook_tabs);
        tabStrip.setViewPager(pager);
        if (getTabBackgroundResource() != 0) {
            tabStrip.setBackgroundResource(getTabBackgroundResource());
        }
        final FacebookSession session = ServiceLocator.getFacebookService().getSession();
        // With no session the load is skipped and both tabs stay empty.
        if (session != null) {
            new BackgroundTask<Void, List<String[]>>() {
                @Override
                protected List<String[]> runInBackground(Void... params) {
                    // Only getFriends runs in the background task; the split by playing ids
                    // happens in onFinished.
                    return session.getFriends();
                }

                @Override
                protected void onFinished(List<String[]> friends) {
                    List<String> playing = session.getFriendIds();
                    List<String[]> players = new ArrayList<String[]>();
                    for (String[] friend : friends) {
                        // For example, friends {"1","Ann"} and {"2","Bob"} with playing ids ["2"]
                        // put only Bob in tab 0 and both in tab 1.
                        if (playing.contains(friend[0])) {
                            players.add(friend);
                        }
                    }
                    pages[0].setFriends(players);
                    pages[1].setFriends(friends);
                }
            }.execute();
        }
        return view;
    }

    /** Shows only the friends whose name holds the text. */
    public void setFilter(String text) {
        // Both tabs take the same text, so switching tabs keeps the search.
        for (FriendAdapter page : pages) {
            page.setFilter(text);
        }
    }

    /** One tab's friends, as {id, name}, those the filter lets through shown. */
    class FriendAdapter extends BaseAdapter {
        private List<String[]> friends = new ArrayList<String[]>();
        final List<String[]> shown = new ArrayList<String[]>();
        private String filter = "";

        void setFriends(List<String[]> list) {
            friends = list;
            // Applying the stored filter again keeps a search typed before the friends arrived.
            setFilter(filter);
        }

        void setFilter(String text) {
            // Both sides are lowercased with Locale.US, so the match ignores case the same way on
            // any device locale; an empty text matches every name.
            filter = text.toLowerCase(Locale.US);
            shown.clear();
            for (String[] friend : friends) {
                if (friend[1].toLowerCase(Locale.US).contains(filter)) {
                    shown.add(friend);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change as the filter changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and the row layout's root must be a TextView.
            TextView row = (TextView) (convertView != null ? convertView : LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.facebook_contact_row, parent, false));
            row.setText(shown.get(position)[1]);
            return row;
        }
    }
}
