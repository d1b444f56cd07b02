/*
 * Checks which store packs StoreItemsLoadTask keeps and in what order. A JSON catalogue is parsed
 * into ItemData with Gson, and the task's background step runs directly on the test thread. The
 * test compares the resulting ids: the no-ads pack comes first unless it is owned or switched off
 * by the NoAdsEnabled property, and the other packs keep their catalogue order.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.meldelix.gems.ui.store.GemsStoreListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreItemsLoadTaskTest {
    private static List<String> shown(String catalogue) {
        // Lower-case-with-underscores naming maps keys such as product_key onto the ItemData
        // fields.
        List<ItemData> items = Arrays.asList(new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(catalogue, ItemData[].class));
        List<String> ids = new ArrayList<String>();
        // runInBackground is called synchronously, so no executor or looper has to run.
        for (ItemData item : new StoreItemsLoadTask(new GemsStoreListFragment(), items).runInBackground()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * The catalogue includes two ids that never reach the store: bomb, whose category is powerup,
     * and nokey, which has no product_key. Only owned changes between calls.
     */
    private static String catalogue(boolean noAdsOwned) {
        return "[{id:'c500',product_key:'store.c500',category:'store',price:0.99},"
                + "{id:'bomb',product_key:'powerup.bomb',category:'powerup',cost:50},"
                + "{id:'nokey',category:'store'},"
                + "{id:'c3000',product_key:'store.c3000',category:'store',price:4.99},"
                + "{id:'noads',name:'noads',product_id:'noads',product_key:'store.noads',category:'store',"
                + "owned:" + noAdsOwned + "}]";
    }

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared to give later tests the default.
        System.clearProperty("NoAdsEnabled");
    }

    @Test
    public void storeShowsItsPacksNoAdsFirstUnlessOwnedOrDisabled() {
        assertEquals(Arrays.asList("noads", "c500", "c3000"), shown(catalogue(false)));
        assertEquals(Arrays.asList("c500", "c3000"), shown(catalogue(true)));
        System.setProperty("NoAdsEnabled", "false");
        assertEquals(Arrays.asList("c500", "c3000"), shown(catalogue(false)));
    }

    /** A catalogue of 32 packs sorts with the no-ads pack first and the others in their order. */
    @Test
    public void aLongCatalogueKeepsItsOrderAfterNoAds() {
        StringBuilder packs = new StringBuilder("[");
        List<String> expected = new ArrayList<String>(Arrays.asList("noads"));
        for (int i = 0; i < 32; i++) {
            // The no-ads pack sits in the middle (index 16), so the expected list has it first and
            // every other id in input order.
            String id = i == 16 ? "noads" : "c" + i;
            packs.append("{id:'" + id + "',product_id:'" + id + "',product_key:'store." + id
                    + "',category:'store'},");
            if (i != 16) {
                expected.add(id);
            }
        }
        assertEquals(expected, shown(packs.append("]").toString()));
    }
}
