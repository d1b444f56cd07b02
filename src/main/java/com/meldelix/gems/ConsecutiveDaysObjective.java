/*
 * Objective for the ConsecutiveDays type that keeps a first and last date as extra state.
 * parseExtra reads both from yyyy/MM/dd strings. toJson writes them back in the same shape through
 * formatDate, so the pair round-trips.
 */
package com.meldelix.gems;

import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ConsecutiveDaysObjective extends Objective {
    private static final String TAG = ConsecutiveDaysObjective.class.getSimpleName();

    private Calendar firstDate;
    private Calendar lastDate;

    /**
     * The format object belongs to this instance and is reused by every parse call on it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());


    public static ConsecutiveDaysObjective create(String type) {
        if ("ConsecutiveDays".equals(type)) {
            return new ConsecutiveDaysObjective();
        } else {
            return null;
        }
    }


    private ConsecutiveDaysObjective() {
    }



    @Override
    public void parseExtra(JsonObject data) {
        super.parseExtra(data);
        String start = ConfigUtil.getString(data, "firstDate");
        String end =  ConfigUtil.getString(data, "lastDate");
        // Both strings must be present and both must parse; the fields are assigned only after the
        // second parse succeeds, so a bad value leaves the old pair untouched.
        if (start != null && end != null) {
            try {
                Calendar startCal = Calendar.getInstance();
                startCal.setTime(dateFormat.parse(start));
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(dateFormat.parse(end));
                firstDate = startCal;
                lastDate = endCal;
            } catch (ParseException e) {
                // keep the previous dates
            }
        }
    }


    @Override
    public JsonObject toJson() {
        JsonObject dst = super.toJson();
        // The dates are written only as a pair, mirroring how parseExtra accepts them.
        if (firstDate != null && lastDate != null) {
            dst.addProperty("firstDate", formatDate(firstDate));
            dst.addProperty("lastDate", formatDate(lastDate));
        }
        return dst;
    }


    private static String formatDate(Calendar date) {
        if (date == null) {
            return null;
        } else {
            // Calendar months count from zero, hence the plus one; month index 2 and day 5 come
            // out as year/03/05 after zero-padding.
            int month = date.get(Calendar.MONTH) + 1;
            int day = date.get(Calendar.DATE);

            StringBuffer buf = new StringBuffer();
            buf.append(date.get(Calendar.YEAR)).append("/");
            if (month >= 10) {
                buf.append(month);
            } else {
                buf.append("0").append(month);
            }
            buf.append("/");
            if (day >= 10) {
                buf.append(day);
            } else {
                buf.append("0").append(day);
            }
            return buf.toString();
        }
    }

}
