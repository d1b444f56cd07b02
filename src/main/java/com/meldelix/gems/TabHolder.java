package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.googleplay.R;

/** The two tabs at the top of the list: new game (left) and invite by SMS (right). */
public class TabHolder {
    public final View leftTab;
    public final View rightTab;

    TabHolder(View view) {
        leftTab = view.findViewById(R.id.game_list_tab_left);
        rightTab = view.findViewById(R.id.game_list_tab_right);
    }
}
