/*
 * Formats a millisecond time with a SimpleDateFormat pattern in the device's default time zone.
 */
package com.welvitor.gallerify.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    private static final Locale LOCALE = Locale.ENGLISH;

    public static String formatTime(long timeInMillis, String format) {
        String time = "";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            sdf.setTimeZone(TimeZone.getDefault());
            time = sdf.format(calendar.getTime());
        }
        catch(Exception ex)
        {

        }
        // Any failure, such as an invalid or null pattern, is swallowed and the empty string is
        // returned.
        return time;
    }
}
