/*
 * Builds a player tile by inflating a container layout into itself, then shows either the user's
 * Facebook profile picture or the upper-cased first letter of their display name. setUser chooses
 * between the two paths. The letter path writes the letter view and sets the tile background,
 * while the picture path blanks both text views.
 */
package com.meldelix.gems.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.widget.FacebookImageView;

/**
 * Relative layout for core views for a player tile.
 */
public class PlayerTileRelativeLayout extends RelativeLayout
{

    private TextView letterView;

    private TextView valueView;
    private FacebookImageView tileImage;

    public PlayerTileRelativeLayout(Context context)
    {
        super(context);
        initViews();
    }

    public PlayerTileRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    public PlayerTileRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        View.inflate(getContext(), R.layout.game_list_item_tile_container, this);
        tileImage = (FacebookImageView)findViewById(R.id.game_list_item_tile);
        letterView = (TextView)findViewById(R.id.game_list_item_tile_letter);
        valueView = (TextView)findViewById(R.id.game_list_item_tile_value);
    }

    public void setUser(WFUser user)
    {
        // The picture is used only when the analytics singleton reports Facebook enabled, a user
        // is given with a valid id, and the image view was found in the inflated layout; any other
        // case falls back to the letter.
        if (Analytics.getInstance().isFacebookEnabled() &&
            user != null &&
            user.hasValidFacebookId() &&
            tileImage != null)
        {
            tileImage.setupForFacebookId(user.getFacebookId());
            clearTexts();
        }
        else
        {
            showLetter(user);
        }
    }

    /**
     * Sets the letter background of the tile.
     */
    protected void setLetterBackground()
    {
        tileImage.setBackgroundResource(R.drawable.lettertile);
    }

    protected void showLetter(WFUser user)
    {
        // A null user or a null or empty name gives "?", while a name starting with "z" gives "Z".
        String displayName = (user == null) ? null : user.getDisplayName();

        String letter = "?";
        if (displayName != null && displayName.length() > 0) {
            letter = String.valueOf(Character.toUpperCase(displayName.charAt(0)));
        }

        letterView.setText(letter);
        letterView.setVisibility(View.VISIBLE);

        setLetterBackground();
    }

    protected void clearTexts()
    {
        letterView.setText("");
        valueView.setText("");
    }
}
