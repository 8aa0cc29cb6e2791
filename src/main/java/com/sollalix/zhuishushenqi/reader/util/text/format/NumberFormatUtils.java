/*
 * Formats counts for display; the word-count variant uses the same rule.
 */
package com.sollalix.zhuishushenqi.reader.util.text.format;

import java.util.Locale;

/** Counts as the app shows them: below ten thousand as they are, else in 万 with one decimal. */
public class NumberFormatUtils {
    public static String formatCount(long count) {
        // 9999 stays "9999" and 12345 becomes "1.2万". Locale.US keeps the decimal separator a dot,
        // and negative counts are always printed as they are.
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1f万", count / 10000d);
    }

    public static String formatWordCount(long count) {
        return formatCount(count);
    }
}
