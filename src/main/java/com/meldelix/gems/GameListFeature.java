/*
 * Configures the game list for this app: a fixed leaderboard row, no spin row, no collapsing or
 * item insertion, and a pinned list. isGameCenterUser reads the spin list through SpinManager, and
 * when the user center is another type it reports an error and returns false instead of throwing.
 * The SMS invite view is logged at most once per process, and only while invites are possible.
 */
package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.googleplay.R;

import java.util.List;

public class GameListFeature extends ListFeature {

	@SuppressWarnings("unused")
	private static final String TAG = GameListFeature.class.getSimpleName();

	@Override
	protected boolean addLeaderboardItem(Context context, List<ListItem> items, boolean showLeaderboardFirstItem) {

		// The row is added regardless of the flag, which is handed back unchanged to the caller.
		ListItem leaderboardItem = new ListItem(this, R.layout.game_list_item_leaderboard, 0);
		leaderboardItem.itemType = ListItemType.LEADERBOARD_CONTENT;
		leaderboardItem.backgroundRes = R.drawable.menupanel_list_item_only_tab_none;
		items.add(leaderboardItem);

		return showLeaderboardFirstItem;
	}

	@Override
	public boolean isLeaderboardVisible() {
		return true;
	}

	@Override
	public boolean shouldInsertItems(List<ListItem> items) {
		return false;
	}

	@Override
	public boolean isCollapsible() {
		return false;
	}

	@Override
	public boolean isSpinEnabled() {
		return false;
	}

	@Override
	public boolean isGameCenterUser() {
		boolean isGameCenterUser = false;
		if (ServiceLocator.getUserCenter() instanceof SpinManager) {
			isGameCenterUser = ((SpinManager) ServiceLocator.getUserCenter()).hasSpinList();
		} else {
			ErrorReporter.report(new ClassCastException("GWFA-533 encountered, getUserCenter() not instance of GemsUserCenter"));
		}

		return isGameCenterUser;
	}

	@Override
	public boolean isPinned() {
		return true;
	}

	/**
	 * Static, so the first invite shown is tracked once for every list instance in the process.
	 */
	private static boolean smsInviteTracked = false;

	@Override
	public boolean trackSmsInviteShown() {
		if (SmsInvite.getInstance().canInvite()) {
			if (!smsInviteTracked) {
				smsInviteTracked = true;
				Analytics.getInstance().trackEvent("flows", "sms_invite", "sms_button", "view", null, "1", null);
			}
			return true;
		} else {
			return false;
		}
	}

}
