package com.meldelix.gems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

import com.meldelix.wfframework.datamodel.WFUser;

/** Binds a user into a row of a user list. */
public class UserPresenter {
    protected final Context context;

    public UserPresenter(Context context) {
        this.context = context;
    }

    /** A user's row, new or recycled. */
    public View getView(WFUser user, boolean isPlayerTurn, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.user_search_row, parent, false);
        bindUser(user, isPlayerTurn, (TextView) row.findViewById(R.id.user_search_row_name));
        return row;
    }

    /** Shows the user's name, in bold when it is their turn to play. */
    protected void bindUser(WFUser user, boolean isPlayerTurn, TextView nameLabel) {
        nameLabel.setText(user.getDisplayName());
        nameLabel.setTypeface(null, isPlayerTurn ? android.graphics.Typeface.BOLD
                : android.graphics.Typeface.NORMAL);
    }
}
