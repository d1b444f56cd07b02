/*
 * Adapter that draws a leaderboard result as list rows: the result's entries in order, plus one
 * last row for the current user's global entry when there is one, a layout that getCount and
 * getEntry share. getView reuses cells through a LeaderboardCellHolder kept in each view's tag and
 * compares each entry's id with the current user's id read at construction.
 */
package com.meldelix.gems;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import com.meldelix.wfframework.datamodel.WFUser;

import java.text.NumberFormat;

public class LeaderboardAdapter extends BaseAdapter {

  protected final Context context;
  private final LayoutInflater inflater;
  /**
   * Null until setResult, which only stores the value, so the list redraws on the caller's next
   * notify.
   */
  private WFLeaderboardResult result;
  /**
   * Read once here, so the adapter keeps using the user who was signed in when it was built.
   */
  private long currentUserId;

  public LeaderboardAdapter(Context iContext) {
    context = iContext;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    currentUserId = ServiceLocator.getUserService().getCurrentUser().getUserId();
  }

  public void setResult(WFLeaderboardResult iResult) {
    result = iResult;
  }

  @Override
  public int getCount() {
    // For example, 10 entries plus a self entry give 11 rows, and no result gives 0.
    int count = 0;

    if (result != null) {
      count += result.getLeaderboardEntries().size();

      // One extra row for the current user's entry, if present
      WFLeaderboardEntry self = result.getCurrentUserForGlobal();
      if (self != null)
        count++;
    }

    return count;
  }

  public WFLeaderboardEntry getEntry(int position) {
    WFLeaderboardEntry entry;

    // Requires a result: with 10 entries and a self entry, position 10 is the self row and
    // positions 0 to 9 index the list.
    WFLeaderboardEntry self = result.getCurrentUserForGlobal();
    if (self != null && position == getCount() - 1) {
      // The current user's entry is shown at the very end of the list.
      entry = result.getCurrentUserForGlobal();
    } else {
      entry = result.getLeaderboardEntries().get(position);
    }

    return entry;
  }

  @Override
  public Object getItem(int position) {
    return getEntry(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an id follows the row, not the entry.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    WFLeaderboardEntry entry = getEntry(position);

    View view = convertView;
    // A new cell keeps its holder in the tag so recycled cells skip findViewById, and every branch
    // below sets each view again because a recycled cell still holds the previous row's state.
    if (view == null) {
      view = inflater.inflate(R.layout.leaderboard_cell, null);
      LeaderboardCellHolder holder = new LeaderboardCellHolder(this, view);
      view.setTag(holder);
    }

    LeaderboardCellHolder holder = (LeaderboardCellHolder) view.getTag();

    // Score
    if (entry.getScore() > 0) {
      // Positive scores use the default locale's grouping, so 12345 shows as 12,345 in English,
      // while zero or less shows the no-score text in smaller, dimmer type.
      String locFormatScore = NumberFormat.getInstance().format(entry.getScore());
      holder.score.setText(locFormatScore);
      holder.score.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_score));
      holder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);

    } else {
      holder.score.setText(context.getResources().getString(R.string.leaderboard_no_score_yet));
      holder.score.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_score_off));
      holder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
    }

    // Disclosure arrow (gone on the global board, invisible for this user)
    boolean isMe = (entry.getGWFId() == currentUserId);
    if (result.isGlobal()) {
      holder.disclosure.setImageBitmap(null);
      holder.disclosure.setVisibility(View.GONE);
    } else {
      holder.disclosure.setImageResource(R.drawable.img_cheveron_large);
      holder.disclosure.setVisibility(isMe ? View.INVISIBLE : View.VISIBLE);
    }

    if (isMe) {
      view.setBackgroundResource(R.drawable.leaderboard_cell_yours_bg_states);
    } else {
      view.setBackgroundResource(position % 2 == 0 ? R.drawable.leaderboard_cell_bg_states : R.drawable.leaderboard_cell_bg_states_alt);
    }

    // Ranking
    int rankingToUse = 0;

    // Medals go to positions 0 to 2 only with a positive score; otherwise rankingToUse stays 0 and
    // the text rank shows.
    if (entry.getScore() > 0) {
      if (position == 0) {
        rankingToUse = R.drawable.medal1;
      } else if (position == 1) {
        rankingToUse = R.drawable.medal2;
      } else if (position == 2) {
        rankingToUse = R.drawable.medal3;
      }
    }

    if (rankingToUse > 0) {
      holder.rankImage.setImageResource(rankingToUse);
      holder.rankImage.setVisibility(View.VISIBLE);
      holder.rank.setVisibility(View.GONE);
    } else {
      holder.rankImage.setVisibility(View.GONE);
      holder.rank.setVisibility(View.VISIBLE);
    }

    // Text ranks are one-based, so position 3 shows 4, while a positive score in the top three
    // leaves the text empty behind the medal and a negative score also ends with empty text.
    if (entry.getScore() > 0 && position > 2) {
      holder.rank.setText(Integer.toString(position + 1));
      holder.rank.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_rank));
    } else if (entry.getScore() == 0) {
      holder.rank.setText("-");
      holder.rank.setTextColor(context.getResources().getColor(R.color.leaderboard_cell_unranked_rank));
    } else {
      holder.rank.setText(null);
    }

    // Picture/Name
    if (ServiceLocator.getUserService().isUserCached(entry.getGWFId()) == false) {
      // Users not in the cache are drawn from the entry alone: a non-empty name gets a picture
      // keyed by the entry id, and anything else gets a blank name with a '?' tile.
      if (entry.getName() != null && entry.getName().length() > 0) {
        holder.name.setText(entry.getName());
        holder.tileLetter.setText("");
        holder.tile.setupForFacebookId(String.valueOf(entry.getGWFId()));
      } else {
        holder.name.setText("");
        holder.tile.setBackgroundResource(R.drawable.lettertile);
        holder.tileLetter.setText("?");
        holder.tile.setImageDrawable(null);
      }
    } else {
      // Cached users show their display name, with a picture only when hasValidFacebookId is true
      // and a letter tile otherwise.
      WFUser user = ServiceLocator.getUserService().getUser(entry.getGWFId());
      if (user.hasValidFacebookId() == false) {
        holder.name.setText(user.getDisplayName());
        holder.tile.setBackgroundResource(R.drawable.lettertile);
        // The letter tile shows the first letter of the trimmed name, e.g. " ann" gives "A", and
        // "?" for a blank name.
        String trimmed = user.getDisplayName().trim();
        holder.tileLetter.setText(trimmed.length() > 0 ? trimmed.substring(0, 1).toUpperCase() : "?");
        holder.tile.setImageDrawable(null);
      } else {
        holder.name.setText(user.getDisplayName());
        holder.tile.setupForFacebookId(user.getFacebookId());
        holder.tileLetter.setText("");
      }
    }

    // Rows other than the current user's end with a plain even or odd colour, set after the
    // drawable chosen above.
    if (!isMe) {
      if ((position % 2) == 1) {
        view.setBackgroundResource(R.color.store_cell_background_odd);
      } else {
        view.setBackgroundResource(R.color.store_cell_background_even);
      }
    }

    return view;
  }
}
