/*
 * Checks how objectives read and write their extra JSON state and their config.
 * CompleteWithinTimespanObjective keeps a sorted list of timestamps that grows with each
 * parseExtra. ConsecutiveDaysObjective keeps a pair of dates that changes only when the new pair
 * parses. A config's duration text is parsed into seconds, which the test reads back by
 * reflection.
 */
package com.meldelix.gems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import org.junit.Test;

public class ObjectiveTest {

    private static JsonObject json(String text) {
        return ConfigUtil.parse(text);
    }

    @Test
    public void timestampsAreAppendedSortedAndWrittenBack() {
        // create returns null for a type name other than its own.
        assertNull(CompleteWithinTimespanObjective.create("ConsecutiveDays"));
        CompleteWithinTimespanObjective objective = CompleteWithinTimespanObjective.create("CompleteWithinTimespan");
        objective.parseExtra(json("{\"timestamps\":[1400000000000,0,1300000000000]}"));
        // A second parseExtra adds to the list instead of replacing it. The zero from the first
        // list does not appear in what is written.
        objective.parseExtra(json("{\"timestamps\":[5]}"));
        JsonObject written = objective.toJson();
        assertEquals(json("{\"timestamps\":[5,1300000000000,1400000000000]}"), written);

        CompleteWithinTimespanObjective copy = CompleteWithinTimespanObjective.create("CompleteWithinTimespan");
        // Parsing the written JSON into a new objective gives the same JSON back.
        copy.parseExtra(written);
        assertEquals(written, copy.toJson());
    }

    @Test
    public void datesRoundTripAndABadDateKeepsThePair() {
        ConsecutiveDaysObjective objective = ConsecutiveDaysObjective.create("ConsecutiveDays");
        // Before any parse, toJson gives an empty object.
        assertEquals(new JsonObject(), objective.toJson());
        JsonObject dates = json("{\"firstDate\":\"2014/03/05\",\"lastDate\":\"2014/12/31\"}");
        objective.parseExtra(dates);
        assertEquals(dates, objective.toJson());
        // The first date here is valid, but because the last date is not, both dates stay as they
        // were.
        objective.parseExtra(json("{\"firstDate\":\"2014/04/01\",\"lastDate\":\"never\"}"));
        assertEquals(dates, objective.toJson());
    }

    @Test
    public void durationIsReadFromTheRightAndABadOneIsZero() throws Exception {
        // The fields are read from the right as seconds, minutes, hours and days: 4 + 3×60 +
        // 2×3600 + 1×86400 = 93784.
        assertEquals(93784L, duration("{\"duration\":\"1:02:03:04\"}"));
        // A single field is seconds only.
        assertEquals(90L, duration("{\"duration\":\"90\"}"));
        // One field that is not a number makes the whole duration 0, and so does a missing key.
        assertEquals(0L, duration("{\"duration\":\"1:x\"}"));
        assertEquals(0L, duration("{\"gametype\":\"blitz\"}"));
    }

    private static long duration(String config) throws Exception {
        CompleteWithinTimespanObjective objective = CompleteWithinTimespanObjective.create("CompleteWithinTimespan");
        objective.parse(json(config));
        // durationSeconds is private, so it is read by reflection.
        Field field = CompleteWithinTimespanObjective.class.getDeclaredField("durationSeconds");
        field.setAccessible(true);
        return field.getLong(objective);
    }
}
