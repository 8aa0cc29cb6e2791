/*
 * Uses the 24-hour clock in the default time zone; a new SimpleDateFormat is made per call, so no
 * formatter instance is shared between threads.
 */
package com.sollalix.zhuishushenqi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's date format. */
public class DateFormats {
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
