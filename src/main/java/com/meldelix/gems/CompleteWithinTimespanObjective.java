/*
 * Objective for the CompleteWithinTimespan type that reads a game type and a colon-separated
 * duration from configuration, and keeps a list of recorded timestamps as extra state. parseExtra
 * loads the timestamps and sorts them ascending with TimestampComparator. toJson writes them back
 * under the same key, so saved state can be read again.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A complete game within the time span.
 */
public class CompleteWithinTimespanObjective extends Objective {
    public static final String TAG = CompleteWithinTimespanObjective.class.getSimpleName();
    public static final Long REFERENCE_EPOCH = 978307200L; // 2001-01-01 00:00:00 GMT

    private long durationSeconds;
    private String gameType;
    /**
     * Comparator shared by every sort of the timestamps; it orders values ascending.
     */
    private Comparator<Long> comparator = new TimestampComparator(this);
    private List<Long> timestamps = new ArrayList<Long>();

    public static CompleteWithinTimespanObjective create(String type) {
        if ("CompleteWithinTimespan".equals(type)) {
            return new CompleteWithinTimespanObjective();
        } else {
            return null;
        }
    }


    private CompleteWithinTimespanObjective() {
    }


    @Override
    public void parse(JsonObject data) {
        super.parse(data);
        gameType = ConfigUtil.getString(data, "gametype");
        String duration = ConfigUtil.getString(data, "duration");
        // Parse the D:H:M:S into durationSeconds
        try {
            // Fields are taken from the right, so missing leading parts count as zero: "90" is 90
            // seconds, and "1:02:03:04" gives 86400 + 7200 + 180 + 4 = 93784.
            String[] tokens = duration.split(":");

            int s = tokens.length >= 1 ? Integer.parseInt(tokens[tokens.length - 1]) : 0;
            int m = tokens.length >= 2 ? Integer.parseInt(tokens[tokens.length - 2]) : 0;
            int h = tokens.length >= 3 ? Integer.parseInt(tokens[tokens.length - 3]) : 0;
            int d = tokens.length >= 4 ? Integer.parseInt(tokens[tokens.length - 4]) : 0;

            durationSeconds = 86400 * d  + 3600 * h + 60 * m + s;
        } catch (Exception e) {
            durationSeconds = 0;
        }
    }


    @Override
    public void parseExtra(JsonObject data) {
        super.parseExtra(data);
        ConfigList timeList = ConfigUtil.getList(data, "timestamps");
        if (timeList != null) {
            for (int j = 0; j < timeList.size(); j++) {
                Long stamp = timeList.get(j).getAsLong();
                // Zero and negative stamps are dropped before sorting.
                if (stamp > 0L) {
                    timestamps.add(stamp);
                }
            }
            Collections.sort(timestamps, comparator);
        }
    }


    @Override
    public JsonObject toJson() {
        JsonObject transObj = super.toJson();
        ConfigList list = new ConfigList();
        for (Long val : timestamps) {
            list.add(new JsonPrimitive(val));
        }
        // Stored under timestamps, the key parseExtra reads.
        transObj.add("timestamps", list.getArray());
        return transObj;
    }
}
