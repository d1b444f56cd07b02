package com.meldelix.gems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Reads the server's dates: ISO 8601 in UTC, with or without the time and its milliseconds. */
public final class DateParser {
    private static final String[] FORMATS = {
        "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private DateParser() {
    }

    /** The date, or null when the text is none of the forms. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
