package com.torlalin.kpi.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" timestamps for display. A value that does not parse is
 * returned as it is.
 */
public class DateAndTime {

    /** The time of day, "hh:mm" (12-hour clock, as the app formats its own messages). */
    public String getTime1(String dateTime) {
        return format(dateTime, "hh:mm");
    }

    /** The date, "dd-MMM-yyyy". */
    public String getDateOnly(String dateTime) {
        return format(dateTime, "dd-MMM-yyyy");
    }

    private static String format(String dateTime, String pattern) {
        try {
            // A new formatter is made per call, since SimpleDateFormat holds state between calls.
            // "MMM" follows the device locale.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
            return new SimpleDateFormat(pattern).format(date);
        } catch (ParseException | NullPointerException e) {
            // A null input comes back as null.
            return dateTime;
        }
    }
}
