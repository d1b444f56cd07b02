/*
 * Caches the leaderboard row's score and time-left views so that each bind skips the findViewById
 * lookups. The adapter keeps it in the row's tag.
 */
package com.meldelix.gems;

import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

class LeaderboardViewHolder {
	public final TextView scoreView;
	public final TextView timeLeftView;

	public LeaderboardViewHolder(View view) {
		scoreView = (TextView) view.findViewById(R.id.game_list_leaderboard_score);
		timeLeftView = (TextView) view.findViewById(R.id.game_list_leaderboard_time_left);
	}
}
