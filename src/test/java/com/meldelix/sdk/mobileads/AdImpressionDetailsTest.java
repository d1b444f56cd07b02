/*
 * Checks that AdImpressionDetails survives a round trip through its toString text. It also checks
 * that parsing an empty JSON object gives the defaults: an interstitial slot, a zero line item id,
 * an attempt date at epoch zero and no network.
 */
package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meldelix.sdk.zap.model.LineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdImpressionDetailsTest {
    @Test
    public void aRecordReadsBackEqualAndMissingFieldsTakeTheirDefaults() {
        LineItem item = new LineItem("imp1", "results", LineItem.AdSlotType.Banner,
                LineItem.AdCreativeType.Video, 11L, 22L, "prov");
        AdImpressionDetails details = new AdImpressionDetails(item, "net", "netCreative");
        AdImpressionDetails read = new AdImpressionDetails(details.toString());
        // Comparing the two strings covers every serialized field at once. The getters below check
        // typed values, including that the creative type reads back as the enum constant's name.
        assertEquals(details.toString(), read.toString());
        assertEquals(LineItem.AdSlotType.Banner, read.getSlotType());
        assertEquals("Video", read.getCreativeType());
        assertEquals(details.getAttemptDate(), read.getAttemptDate());

        AdImpressionDetails empty = new AdImpressionDetails("{}");
        assertEquals(LineItem.AdSlotType.Interstitial, empty.getSlotType());
        assertEquals(0L, empty.getLineItemId());
        assertEquals(0L, empty.getAttemptDate().getTime());
        assertNull(empty.getNetwork());
    }
}
