/*
 * A vertical list of the ways to start a game, built from the InviteType values in declaration
 * order. setOptions clears the list and inflates one row per type, filling the title and
 * description from the type's string resources. It tags each row with its type and gives every row
 * the same click listener, which can read the tag to learn which way was chosen. The SMS row is
 * left out unless it is enabled.
 */
package com.meldelix.gems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

/** The ways to start a game, one row each with its title and description. */
public class GameCreateView extends LinearLayout {
    /** A way to start a game. */
    public enum InviteType {
        /**
         * The order of these constants is the order the rows appear, because setOptions walks
         * values().
         */
        Facebook(R.string.game_create_facebook, R.string.game_create_facebook_description),
        Random(R.string.game_create_random, R.string.game_create_random_description),
        UserName(R.string.game_create_user_name, R.string.game_create_user_name_description),
        ContactList(R.string.game_create_contact_list, R.string.game_create_contact_list_description),
        PastOpponents(R.string.game_create_past_opponents, R.string.game_create_past_opponents_description),
        SMSInvite(R.string.game_create_sms, R.string.game_create_sms_description);

        private final int titleResourceId;
        private final int descriptionResourceId;

        InviteType(int titleResourceId, int descriptionResourceId) {
            this.titleResourceId = titleResourceId;
            this.descriptionResourceId = descriptionResourceId;
        }

        public int getTitleResourceId() {
            return titleResourceId;
        }

        public int getDescriptionResourceId() {
            return descriptionResourceId;
        }
    }

    protected final Context context;

    public GameCreateView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /** Adds a row per way, each tagged with its type; SMS only when offered. */
    public void setOptions(boolean smsEnabled, View.OnClickListener listener) {
        // Clearing first means setOptions can be called again without duplicating rows.
        removeAllViews();
        for (InviteType type : InviteType.values()) {
            if (type == InviteType.SMSInvite && !smsEnabled) {
                continue;
            }
            // The row is inflated with this view as parent but not attached, so its layout params
            // come from this layout; addView attaches it afterwards.
            View row = LayoutInflater.from(context).inflate(R.layout.game_create_option, this, false);
            ((TextView) row.findViewById(R.id.game_create_option_title))
                    .setText(type.getTitleResourceId());
            ((TextView) row.findViewById(R.id.game_create_option_description))
                    .setText(getDescription(type));
            row.setTag(type);
            row.setOnClickListener(listener);
            addView(row);
        }
    }

    /**
     * Subclasses may override this to supply a different description for a type.
     */
    protected String getDescription(InviteType type) {
        return context.getString(type.getDescriptionResourceId());
    }
}
