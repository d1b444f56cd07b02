/*
 * Binds the game list's rows on top of BaseGameListAdapter by overriding its hooks: game items,
 * section headers, the quick play header, the leaderboard row and the spin and gift panel. Row
 * text comes from each game's display state plus managers reached through ServiceLocator: the game
 * manager's round count, the global leaderboard entry, the SpinManager energy total and the gift
 * manager's cached count. The fragment drives one piece of state here, selectedGameId, which marks
 * the game whose resign action replaces its first column. The three columns share one width,
 * measured once and then cached.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.text.NumberFormat;

public class GameListAdapter extends BaseGameListAdapter {

	/**
	 * -1 means no selection. isSelectedGame compares game ids to it directly, so no row shows the
	 * resign action until setSelectedGameId is called.
	 */
	private long selectedGameId = -1;

	/**
	 * Starts as WRAP_CONTENT, a negative constant, so the first measureMaxWidth call measures.
	 * Once a positive width is stored, every later row reuses it without measuring.
	 */
	private int cachedColumnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

	public GameListAdapter(Context context) {
		super(context);
	}

	@Override
	public void setSectionVisibility(SectionViewHolder holder, boolean visible) {
		// A visible section shows its expanded view and makes the items container INVISIBLE, which
		// keeps its space. A hidden section removes the expanded view and shows the items
		// container. The collapsed indicator is INVISIBLE in both cases.
		holder.expandedView.setVisibility(visible ? View.VISIBLE : View.GONE);
		holder.collapsedIndicator.setVisibility(View.INVISIBLE);
		holder.itemsContainer.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getViewTypeCount() {
		// Reports one view type more than the base adapter. The count has to cover every type the
		// adapter returns, or convertView recycling can hand a row the wrong layout.
		return super.getViewTypeCount() + 1;
	}

	@Override
	protected TabPosition getTabAlignment() {
		return TabPosition.LeftTab;
	}

	@Override
	protected boolean isHighlightEnabled() {
		return true;
	}

	@Override
	public boolean isGroupingEnabled() {
		return false;
	}

	@Override
	protected boolean isSectionEnabled() {
		return true;
	}

	@Override
	protected void fitColumnWidths(GameItemViewHolder holder) {
		// All three columns get the same width so that they line up from row to row.
		TextView[] viewsToFit = new TextView[]{holder.column1View, holder.column2View, holder.column3View};

		int maxWidth = measureMaxWidth(viewsToFit);
		int numViewsToFit = viewsToFit.length;
		for (int i = 0; i < numViewsToFit; i++) {
			viewsToFit[i].getLayoutParams().width = maxWidth;
		}
	}

	/**
	 * Returns the widest text among the views plus the largest horizontal padding among them. The
	 * two maxima may come from different views. Example: texts measuring 40.6, 55.2 and 30.0 px
	 * with paddings 8+8, 10+10 and 6+6 give (int) 55.2 + 20 = 75.
	 */
	private int measureMaxWidth(TextView[] viewsToFit) {
		if (cachedColumnWidth <= 0) {
			float maxWidth = 0;
			int maxPadding = 0;
			int numViewsToFit = viewsToFit.length;
			for (int i = 0; i < numViewsToFit; i++) {
				maxWidth = Math.max(viewsToFit[i].getPaint().measureText(viewsToFit[i].getText().toString()), maxWidth);
				maxPadding = Math.max(
						viewsToFit[i].getPaddingLeft() + viewsToFit[i].getPaddingRight(),
						maxPadding);
			}
			// The cast drops the fraction. The stored value then serves every later call, so it
			// reflects only the texts present at this first measurement.
			cachedColumnWidth = (int) maxWidth + maxPadding;
		}
		return cachedColumnWidth;
	}

	@Override
	protected void bindItemView(ListItem data, View view) {
		super.bindItemView(data, view);

		TitleViewHolder viewHolder = (TitleViewHolder) view.getTag();
		// Only the framework TextView supports best-fit sizing. The title starts from its current
		// text size.
		if (viewHolder.titleView instanceof com.meldelix.wfframework.ui.widget.TextView) {
			((com.meldelix.wfframework.ui.widget.TextView) viewHolder.titleView).setTextSizeBestFitOptions(viewHolder.titleView,
					viewHolder.titleView.getTextSize(), true, false);
		}
	}

	@Override
	protected void bindQuickPlayHeader(View view) {
		super.bindQuickPlayHeader(view);

		// Relies on the base binding having left a HeaderViewHolder in the tag.
		HeaderViewHolder headerHolder = (HeaderViewHolder) view.getTag();
		((TextView) headerHolder.labelView).setText(R.string.start_game_quick_play);
	}

	@Override
	protected void bindGameItem(GameListItem data, View view, int position) {
		super.bindGameItem(data, view, position);

		GameItemViewHolder itemHolder = (GameItemViewHolder) view.getTag();

		// A new listener is set on every bind. Without it, a recycled view would resign the game
		// from its previous binding.
		View actionView = itemHolder.actionContainer.findViewById(R.id.game_list_item_resign);
		actionView.setOnClickListener(new ResignClickListener(this, data));

		// The resign action replaces the first column only for the selected game while it is still
		// running; finished games never show it.
		if (!data.game.isGameOver() && isSelectedGame(data.game.getGameId())) {
			itemHolder.column1View.setVisibility(View.GONE);
			actionView.setVisibility(View.VISIBLE);
		} else {
			actionView.setVisibility(View.GONE);
		}

		// Game titles best-fit starting from DisplayUtils.getFontSize(context, 14), not from their
		// current size.
		if (itemHolder.titleView instanceof com.meldelix.wfframework.ui.widget.TextView) {
			((com.meldelix.wfframework.ui.widget.TextView) itemHolder.titleView).setTextSizeBestFitOptions(itemHolder.titleView,
					DisplayUtils.getFontSize(context, 14), true, false);
		}
	}

	@Override
	protected void bindTheirTurnHeader(SectionHeader header, SectionData data) {
		// Uses the shared bindHeader and then swaps in the their-turn tab image.
		super.bindHeader(header, data);
		header.setTabImageResource(R.drawable.img_tab_their_turn);
	}

	@Override
	protected void updateGameDetail(GameItemViewHolder itemHolder, GameListItem data) {
		// The branches below choose the status string. statusView shows it and is hidden when it
		// stays empty.
		String gameStatusDetail = "";

		// With no game, the detail line is hidden and the status stays empty, so both lines
		// disappear.
		if (data == null || data.game == null) {
			itemHolder.detailView.setVisibility(View.GONE);
		} else {
			// A game with an update time shows its detail string. The status then depends on
			// whether a move is sending, the game is over, or it is still in progress.
			if (data.game.getUpdatedAt() != null) {
				itemHolder.detailView.setText(data.game.getDetailString(context, true));
				itemHolder.detailView.setVisibility(View.VISIBLE);

				if (data.moveSending) {
					gameStatusDetail = context.getString(R.string.game_move_sending);
				} else if (data.game.isGameOver()) {
					// A finished game hides the detail line when the user declined the invite or
					// the winner is not visible. Otherwise the status prompts the user to see who
					// won.
					if (data.game.getDisplayState() == WFGameDisplayState.INVITE_DECLINED_USER || !isWinnerVisible(data.game)) {
						itemHolder.detailView.setVisibility(View.GONE);
					} else {
						gameStatusDetail = context.getString(R.string.game_status_see_who_won);
					}
				} else {
					// The round count is divided by two. A count of 0 or 1 gives round 1, and a
					// count of 5 gives 5/2+1 = 3.
					int currentRound = ServiceLocator.getGameManager().getRoundCount(data.game.getGameId()) / 2 + 1;

					gameStatusDetail = String.format(context.getString(R.string.game_list_item_game_round_number,
							String.valueOf(currentRound)));
				}
			} else if (data.game.isYourTurn()) {
				itemHolder.detailView.setVisibility(View.GONE);

				// With no update time and the user to move, the text depends on the deferred mode
				// and on who created the game. In deferred mode, an opponent-created game reads
				// no_moves_opponent and a user-created one reads deferred_round_invite. Outside
				// it, opponent-created reads deferred_round_invite and user-created reads
				// no_moves.
				if (AppHolder.getInstance().isDeferredEnabled() && data.game.isDeferredRoundCreateType()) {
					if (data.game.getCreatedByUserId() == data.game.getOpponentId()) {
						gameStatusDetail = context.getString(R.string.game_list_item_detail_no_moves_opponent);
					} else {
						gameStatusDetail = context.getString(R.string.game_list_item_deferred_round_invite);
					}
				} else {
					if (data.game.getCreatedByUserId() == data.game.getOpponentId()) {
						gameStatusDetail = context.getString(R.string.game_list_item_deferred_round_invite);
					} else {
						gameStatusDetail = context.getString(R.string.game_list_item_detail_no_moves);
					}
				}
			} else {
				itemHolder.detailView.setVisibility(View.GONE);

				// With no update time and the opponent to move, a deferred-round game reads as
				// waiting for the round and any other game as no moves by the opponent.
				if (AppHolder.getInstance().isDeferredEnabled() && data.game.isDeferredRoundCreateType()) {
					gameStatusDetail = context.getString(R.string.game_list_item_deferred_round_wait);
				} else {
					gameStatusDetail = context.getString(R.string.game_list_item_detail_no_moves_opponent);
				}
			}
		}

		itemHolder.statusView.setText(gameStatusDetail);
		itemHolder.statusView.setTextAppearance(context, R.style.game_list_item_detail);
		itemHolder.statusView.setVisibility(gameStatusDetail.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Maps the display state to the row title with the opponent's name. For wins and resignations,
	 * the outcome string is used only when isWinnerVisible is false; when it is true, the plain
	 * opponent-name string is used. States not listed leave the result null.
	 */
	@Override
	public String getGameStatusText(GameListItem data, String name) {
		String gameStatus = null;

		switch (data.state) {
			case WON_USER:
			case RESIGNED_OPPONENT:
				gameStatus = context.getString((!isWinnerVisible(data.game)) ? R.string.game_over_won_user
						: R.string.gems_list_item_opponent_name, name);
				break;
			case WON_OPPONENT:
			case RESIGNED_USER:
				gameStatus = context.getString((!isWinnerVisible(data.game)) ? R.string.game_over_won_opponent
						: R.string.gems_list_item_opponent_name, name);
				break;
			case INVITE_DECLINED_OPPONENT:
				gameStatus = context.getString(R.string.game_over_invite_declined_opponent, name);
				break;
			case INVITE_DECLINED_USER:
				gameStatus = context.getString(R.string.game_over_invite_declined_user, name);
				break;
			case DRAW:
				gameStatus = context.getString(R.string.game_over_draw_message, name);
				break;
			case MOVE_USER:
			case MOVE_OPPONENT:
			case OUT_OF_SYNC:
				gameStatus = context.getString(R.string.gems_list_item_opponent_name, name);
				break;
			// Searching for an opponent has no name to show, so the name is not passed.
			case MOVE_SEARCHING:
				gameStatus = context.getString(R.string.game_list_item_searching_title);
				break;
		}

		return gameStatus;
	}

	@Override
	protected int getSpinCount() {
		// Requires the user center to be a SpinManager; otherwise the cast throws.
		return ((SpinManager) ServiceLocator.getUserCenter()).getTotalEnergy();
	}

	@Override
	protected void bindLeaderboardView(View view) {
		LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) view.getTag();
		// The holder is built on the first bind and kept in the tag, so recycled views skip the
		// lookups.
		if (viewHolder == null) {
			viewHolder = new LeaderboardViewHolder(view);
			view.setTag(viewHolder);
		}

		view.setBackgroundResource(R.drawable.menupanel_list_item_only_tab_none);

		// Reads the current user's entry in global_leaderboard. A missing entry or a score of 0 or
		// less shows the click-here prompt instead. A score is formatted with the default locale's
		// grouping, so in English 12345 becomes 12,345.
		WFLeaderboardEntry entry = ServiceLocator.getLeaderboardManager().getEntry("global_leaderboard",
				ServiceLocator.getUserCenter().getUserId());

		if (entry != null && entry.getScore() > 0) {
			viewHolder.scoreView.setText(context.getString(R.string.leaderboard_game_list_current_high_score,
					NumberFormat.getInstance().format(entry.getScore())));
			viewHolder.timeLeftView.setText("");
		} else {
			viewHolder.scoreView.setText(context.getString(R.string.leaderboard_game_list_click_here));
			viewHolder.timeLeftView.setText("");
		}

		viewHolder.scoreView.setTextAppearance(context, R.style.game_list_item_leaderboard_message);
	}

	@Override
	protected void bindSpinView(ListItem item, View view) {
		// The SpinViewHolder is created once per view, and creating it also wires the spin and
		// gift click listeners.
		if (view.getTag() == null) {
			view.setTag(new SpinViewHolder(this, view));
		}

		SpinViewHolder spinViewHolder = (SpinViewHolder) view.getTag();

		spinViewHolder.panelContainer.setBackgroundResource(item.backgroundRes);

		int count = getSpinCount();

		// With no energy left, the fragment hides the spinning state and the badge is removed.
		// With energy, the fragment is told to refresh and the badge shows the count.
		if (count <= 0) {
			((SpinActionListener) fragment).hideSpinning(spinViewHolder);
			spinViewHolder.badgeView.setVisibility(View.GONE);
		} else if (count > 0) {
			((SpinActionListener) fragment).onSpinRefresh();

			spinViewHolder.badgeView.setText(Integer.toString(count));
			spinViewHolder.badgeView.setVisibility(View.VISIBLE);

			// One spin uses the singular text. Any larger count is passed into the description
			// format, so 3 fills it with 3.
			if (count == 1) {
				spinViewHolder.messageView.setText(context.getResources().getString(R.string.game_list_item_spin_single_description));
			} else {
				spinViewHolder.messageView.setText(context.getResources().getString(R.string.game_list_item_spin_description, count));
			}
		}

		spinViewHolder.messageView.setTextAppearance(context, R.style.game_list_item_spin_message);
		spinViewHolder.messageView.setTextSizeBestFitOptions(spinViewHolder.messageView,
				DisplayUtils.getFontSize(context, 13), true, false);
		spinViewHolder.titleView.setTextSizeBestFitOptions(spinViewHolder.titleView,
				DisplayUtils.getFontSize(context, 14), true, false);

		// Every bind sets both the visibility and the weight sum, so a recycled row never keeps an
		// old gift layout.
		int giftCount = ServiceLocator.getGiftManager().countCached();

		// Cached gifts show the gift panel beside the spin panel with weightSum 2; without gifts
		// the weight sum is 1 for the spin panel alone. The view must be a LinearLayout, or the
		// cast throws.
		if (giftCount > 0) {
			spinViewHolder.giftContainer.setVisibility(View.VISIBLE);
			((LinearLayout) view).setWeightSum(2.0f);
			spinViewHolder.giftMessageView.setText(context.getString(R.string.game_list_gift_text, Integer.toString(giftCount)));
			spinViewHolder.giftMessageView.setTextAppearance(context, R.style.game_list_item_spin_message);
			spinViewHolder.giftMessageView.setTextSizeBestFitOptions(spinViewHolder.giftMessageView,
					DisplayUtils.getFontSize(context, 13), true, false);
			spinViewHolder.giftTitleView.setTextSizeBestFitOptions(spinViewHolder.giftTitleView, DisplayUtils.getFontSize(context, 14),
					true, false);
		} else {
			spinViewHolder.giftContainer.setVisibility(View.GONE);
			((LinearLayout) view).setWeightSum(1.0f);
		}
	}

	/**
	 * With the default -1, no real game matches.
	 */
	public boolean isSelectedGame(long gameId) {
		return selectedGameId == gameId;
	}

	/**
	 * Rows change only when they are next bound; nothing here refreshes the list.
	 */
	public void setSelectedGameId(long selectedGameId) {
		this.selectedGameId = selectedGameId;
	}

	/**
	 * Each tab holder gets its own listeners, which highlight the tab while it is pressed and
	 * report the release to the fragment.
	 */
	@Override
	protected View.OnTouchListener createLeftTouchListener(TabHolder viewHolder) {
		return new LeftTabTouchListener(this, viewHolder);
	}

	@Override
	protected View.OnTouchListener createRightTouchListener(TabHolder viewHolder) {
		return new RightTabTouchListener(this, viewHolder);
	}
}
