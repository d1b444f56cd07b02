package com.meldelix.gems.ui.gifts;

import com.meldelix.wfframework.ui.gifts.GiftInboxActivity;
import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

/**
 * GemsGiftInboxActivity hosts a GemsGiftInboxFragment.
 */
public class GemsGiftInboxActivity  extends GiftInboxActivity {

    /**
     * @return instantiated fragment for this activity
     */
    @Override
    protected GiftInboxFragment createFragment() {
        // Supplies the Gems fragment, which brings its own adapter and buttons.
        return new GemsGiftInboxFragment();
    }
}
