package com.meldelix.gems;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameDisplayState;

/** A game's row: the game, its state, and whether a move of it is being sent. */
public class GameListItem extends ListItem {
    public final WFGame game;
    public final WFGameDisplayState state;
    public boolean moveSending;

    public GameListItem(ListFeature feature, WFGame game) {
        super(feature, R.layout.game_list_item, 0);
        this.game = game;
        this.state = game.getDisplayState();
        itemType = ListItemType.GAME;
    }
}
