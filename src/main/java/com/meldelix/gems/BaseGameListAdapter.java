/*
 * Turns the user's games into the game list's rows and binds them. setGames rebuilds the whole row
 * list: it always starts with the quick-play header and asks groupGames for the three sections. It
 * places the feature's extra rows at the top, after the first non-empty section, or at the end. It
 * adds an empty-state row when no section has rows. getView then binds each row by its item type
 * and caches holders in view tags. Subclasses shape titles, headers, tabs and the optional rows
 * through the protected hooks.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game list's rows: the quick-play header, the games in three sections (your turn, their
 * turn, finished; the most recently moved first, games with no move yet before them), and the
 * feature's extra rows (leaderboard, spins); or the empty state when there are no games.
 */
public abstract class BaseGameListAdapter extends BaseAdapter {
    /**
     * Section indices in display order; they index SECTION_TITLES and the lists groupGames builds,
     * and sectionOf returns one of them.
     */
    static final int YOUR_TURN = 0;
    static final int THEIR_TURN = 1;
    static final int FINISHED = 2;
    private static final int[] SECTION_TITLES = {
            R.string.game_list_section_your_turn, R.string.game_list_section_their_turn,
            R.string.game_list_section_finished};

    protected final Context context;
    /**
     * May stay null; the SMS tab and the chat badge check it before use.
     */
    GameListFragment fragment;
    /**
     * Rebuilt whole by setGames; getView and the other getters read rows by position from it.
     */
    private final List<ListItem> items = new ArrayList<ListItem>();

    public BaseGameListAdapter(Context context) {
        this.context = context;
    }

    public void setFragment(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /** Rebuilds the rows from the user's games. */
    public void setGames(List<WFGame> games, ListFeature feature) {
        items.clear();
        // The quick-play header is always row 0, whatever the games.
        ListItem header = new ListItem(feature, R.layout.game_list_header_quick_play, 0);
        header.itemType = ListItemType.QUICK_PLAY_HEADER;
        items.add(header);
        List<ListItem> extras = new ArrayList<ListItem>();
        if (feature.isLeaderboardVisible()) {
            feature.addLeaderboardItem(context, extras, true);
        }
        if (feature.isSpinEnabled() || feature.isGameCenterUser()) {
            ListItem spins = new ListItem(feature, R.layout.game_list_item_spin, 0);
            spins.itemType = ListItemType.SPIN_CONTENT;
            spins.backgroundRes = R.drawable.menupanel_list_item_only_tab_none;
            extras.add(spins);
        }
        List<List<ListItem>> sections = groupGames(games, feature);
        boolean insert = feature.shouldInsertItems(extras);
        // Extras go at the top only when the feature pins them and does not insert them, so
        // inserting wins over pinning.
        boolean top = feature.isPinned() && !insert;
        boolean placed = top;
        if (top) {
            items.addAll(extras);
        }
        // Stays true only if every section came back with no rows; in that case the empty-state
        // row is added.
        boolean empty = true;
        for (List<ListItem> section : sections) {
            items.addAll(section);
            empty &= section.isEmpty();
            // With insert, the extras follow the first non-empty section. With no your-turn games
            // but some their-turn games, the rows run: header, their-turn header and games,
            // extras, then finished rows.
            if (insert && !placed && !section.isEmpty()) {
                items.addAll(extras);
                placed = true;
            }
        }
        if (empty) {
            ListItem none = new ListItem(feature, R.layout.game_list_item_empty, 0);
            none.itemType = ListItemType.EMPTY;
            items.add(none);
        }
        // Extras not yet placed go last, after the empty-state row. This includes the insert case
        // with no games at all.
        if (!placed) {
            items.addAll(extras);
        }
        notifyDataSetChanged();
    }

    /** The rows of each section, its header first; an empty section has no rows. */
    List<List<ListItem>> groupGames(List<WFGame> games, ListFeature feature) {
        List<List<GameListItem>> bySection = new ArrayList<List<GameListItem>>();
        for (int i = 0; i < SECTION_TITLES.length; i++) {
            bySection.add(new ArrayList<GameListItem>());
        }
        for (WFGame game : games) {
            bySection.get(sectionOf(game)).add(new GameListItem(feature, game));
        }
        List<List<ListItem>> sections = new ArrayList<List<ListItem>>();
        for (int i = 0; i < SECTION_TITLES.length; i++) {
            List<GameListItem> section = bySection.get(i);
            // Sorting before grouping makes the kept game for each opponent the first in sort
            // order, which is the most recent one.
            Collections.sort(section, RECENT_FIRST);
            if (isGroupingEnabled()) {
                // A new set per section, so one opponent can still appear once in each section.
                Set<Long> opponents = new HashSet<Long>();
                for (int j = 0; j < section.size(); j++) {
                    // add returns false for an opponent already seen, so the later game is dropped
                    // and j steps back to check the row that slid into its place. Opponents A, B,
                    // A keep the first A and B.
                    if (!opponents.add(section.get(j).game.getOpponentId())) {
                        section.remove(j--);
                    }
                }
            }
            List<ListItem> rows = new ArrayList<ListItem>();
            // A header needs both a non-empty section and isSectionEnabled; with sections disabled
            // only the game rows remain.
            if (!section.isEmpty() && isSectionEnabled()) {
                ListItem header = new ListItem(feature, R.layout.game_list_section_header, SECTION_TITLES[i]);
                header.itemType = ListItemType.SECTION_HEADER;
                // The flag is true only for the their-turn section, which getView binds through
                // bindTheirTurnHeader.
                header.section = new SectionData(context.getString(SECTION_TITLES[i]), i == THEIR_TURN);
                rows.add(header);
            }
            rows.addAll(section);
            sections.add(rows);
        }
        return sections;
    }

    static int sectionOf(WFGame game) {
        // A finished game goes to FINISHED, whatever turn it shows.
        if (game.isGameOver()) {
            return FINISHED;
        }
        return game.isYourTurn() ? YOUR_TURN : THEIR_TURN;
    }

    private static final Comparator<GameListItem> RECENT_FIRST = new Comparator<GameListItem>() {
        @Override
        public int compare(GameListItem a, GameListItem b) {
            // A game with no update time counts as newest and sorts first: times 100, none and 200
            // sort as none, 200, 100. Comparing instead of subtracting avoids overflow with
            // MAX_VALUE.
            long timeA = a.game.getUpdatedAt() == null ? Long.MAX_VALUE : a.game.getUpdatedAt().getTime();
            long timeB = b.game.getUpdatedAt() == null ? Long.MAX_VALUE : b.game.getUpdatedAt().getTime();
            return timeA > timeB ? -1 : (timeA == timeB ? 0 : 1);
        }
    };

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        ListItem item = items.get(position);
        // Games use their game id. Other rows get -position-1, so row 0 gives -1 and row 3 gives
        // -4; these ids are all negative and distinct from each other.
        return item instanceof GameListItem ? ((GameListItem) item).game.getGameId() : -position - 1;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ListItemType, so the ordinal from getItemViewType is always in range.
        // The list recycles views only between rows of the same type.
        return ListItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        ListItemType type = items.get(position).itemType;
        // && binds before ||, so a section header is clickable only when the feature's sections
        // collapse. Quick-play header, spin and empty rows never are.
        return type == ListItemType.GAME || type == ListItemType.LEADERBOARD_CONTENT
                || type == ListItemType.SECTION_HEADER && items.get(position).feature.isCollapsible();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);
        View view = convertView;
        if (view == null) {
            // Only a new view is inflated; a recycled one keeps the layout it was made with.
            view = LayoutInflater.from(context).inflate(item.layoutRes, parent, false);
        }
        switch (item.itemType) {
            case GAME:
                // Holders are made once per view and kept in its tag, so later binds reuse the
                // child views already found.
                if (view.getTag() == null) {
                    view.setTag(new GameItemViewHolder(view));
                }
                bindGameItem((GameListItem) item, view, position);
                break;
            case SECTION_HEADER:
                if (view.getTag() == null) {
                    view.setTag(new SectionViewHolder(view));
                }
                SectionViewHolder holder = (SectionViewHolder) view.getTag();
                if (item.section.theirTurn) {
                    bindTheirTurnHeader(holder.header, item.section);
                } else {
                    bindHeader(holder.header, item.section);
                }
                // A collapsed section passes false here.
                setSectionVisibility(holder, !item.section.collapsed);
                break;
            case QUICK_PLAY_HEADER:
                // Tab touch listeners are set only when the holder is first made. The default
                // factories return null, which leaves the tabs without a listener.
                if (view.getTag() == null) {
                    HeaderViewHolder header = new HeaderViewHolder(view);
                    header.leftTab.setOnTouchListener(createLeftTouchListener(header));
                    header.rightTab.setOnTouchListener(createRightTouchListener(header));
                    view.setTag(header);
                }
                bindQuickPlayHeader(view);
                break;
            case LEADERBOARD_CONTENT:
                bindLeaderboardView(view);
                break;
            case SPIN_CONTENT:
                bindSpinView(item, view);
                break;
            default:
                break;
        }
        return view;
    }

    /** Shows the section's games, or its collapsed arrow and summary. */
    public void setSectionVisibility(SectionViewHolder holder, boolean visible) {
        // With visible true, the indicator is hidden but keeps its space and the items container
        // leaves the layout. With false, both are shown. The expanded view shows either way.
        holder.expandedView.setVisibility(View.VISIBLE);
        holder.collapsedIndicator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        holder.itemsContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** Which side the section headers' tabs hang on. */
    protected TabPosition getTabAlignment() {
        return TabPosition.RightTab;
    }

    /** Whether the games waiting for the user's move are highlighted. */
    protected boolean isHighlightEnabled() {
        return false;
    }

    /** Whether only the latest game with each opponent shows in a section. */
    public boolean isGroupingEnabled() {
        return true;
    }

    protected boolean isSectionEnabled() {
        return true;
    }

    /** Gives the round columns one width. */
    protected void fitColumnWidths(GameItemViewHolder holder) {
    }

    /** Binds a row's title: for a game, its status with the opponent's name. */
    protected void bindItemView(ListItem data, View view) {
        if (data instanceof GameListItem) {
            GameListItem item = (GameListItem) data;
            // A game with no opponent name gets an empty name rather than null.
            String name = item.game.getOpponentName() == null ? "" : item.game.getOpponentName();
            ((TitleViewHolder) view.getTag()).titleView.setText(getGameStatusText(item, name));
        }
    }

    protected void bindQuickPlayHeader(View view) {
        HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
        // The right tab shows only when a fragment is set and its SMS invite is shown; otherwise
        // it takes no space.
        holder.rightTab.setVisibility(fragment != null && fragment.isSmsInviteShown()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds a game's row: title, one column per round (marked once both players played it), time
     * of the last move, status, chat badge, and the highlight of a game waiting for the user.
     */
    protected void bindGameItem(GameListItem data, View view, int position) {
        GameItemViewHolder holder = (GameItemViewHolder) view.getTag();
        bindItemView(data, view);
        TextView[] columns = {holder.column1View, holder.column2View, holder.column3View};
        // Round r, counting from 0, is enabled once 2(r+1) moves exist: with 3 moves round 1 is
        // enabled and rounds 2 and 3 are not. Every bind resets all three columns, so a recycled
        // row keeps nothing.
        int movesMade = data.game.getMoveCount();
        for (int round = 0; round < columns.length; round++) {
            columns[round].setVisibility(View.VISIBLE);
            columns[round].setText(context.getString(R.string.game_list_item_round_column, round + 1));
            columns[round].setEnabled(movesMade >= 2 * (round + 1));
        }
        updateGameDetail(holder, data);
        fitColumnWidths(holder);
        int unread = data.game.getNumberOfUnreadChatMessages();
        holder.chatBadgeView.setText(String.valueOf(unread));
        holder.chatBadgeView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // A new listener on each bind ties the badge to the game shown now, not to the one a
        // recycled view held before.
        holder.chatBadgeView.setOnClickListener(new ChatBadgeClickListener(data.game.getGameId()));
        // One of the two backgrounds is set on every bind, so a recycled row does not keep another
        // game's highlight.
        view.setBackgroundResource(isHighlightEnabled() && sectionOf(data.game) == YOUR_TURN
                ? R.drawable.game_list_item_highlight : R.drawable.game_list_item_background);
    }

    protected void bindTheirTurnHeader(SectionHeader header, SectionData data) {
        bindHeader(header, data);
    }

    protected void bindHeader(SectionHeader header, SectionData data) {
        header.setTitle(data.title);
        header.setTabImageResource(R.drawable.img_tab_your_turn);
        header.setGravity(getTabAlignment() == TabPosition.LeftTab
                ? android.view.Gravity.LEFT : android.view.Gravity.RIGHT);
    }

    /** Binds the time of the last move and the status detail. */
    protected void updateGameDetail(GameItemViewHolder holder, GameListItem data) {
        holder.detailView.setText(data.game.getDetailString(context, true));
        // Cleared on each bind so a recycled row shows no status left from its last game.
        holder.statusView.setText("");
    }

    /** The row's title for the game's state, with the opponent's name. */
    public String getGameStatusText(GameListItem data, String name) {
        return name;
    }

    /** The spins the user has. */
    protected int getSpinCount() {
        return 0;
    }

    protected void bindLeaderboardView(View view) {
    }

    protected void bindSpinView(ListItem item, View view) {
    }

    protected View.OnTouchListener createLeftTouchListener(TabHolder viewHolder) {
        return null;
    }

    protected View.OnTouchListener createRightTouchListener(TabHolder viewHolder) {
        return null;
    }

    /**
     * Whether a finished game's result waits to be seen: the user has not opened the game since it
     * ended, so the row teases "see who won" instead of telling.
     */
    protected boolean isWinnerVisible(WFGame game) {
        return game.isGameOver() && !game.hasViewedCurrentDisplayState();
    }

    private class ChatBadgeClickListener implements View.OnClickListener {
        private final long gameId;

        ChatBadgeClickListener(long gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing while no fragment is set.
            if (fragment != null) {
                fragment.openChat(gameId);
            }
        }
    }
}
