/*
 * Static text checks for the reader: whether a string is blank, and which source name and partner
 * flag a source type maps to.
 */
package com.sollalix.zhuishushenqi.reader.engine.utils.text;

/** Text helpers of the reader. */
public class ReaderTextUtils {
    public static boolean isBlank(String text) {
        // Null, empty and whitespace-only strings all count as blank, since trim removes leading
        // and trailing characters up to a space.
        return text == null || text.trim().isEmpty();
    }

    /** The source name of a source type: 9 is the app's own VIP source. */
    public static String getSourceName(int sourceType) {
        // Every type other than 9 gives the empty string, not null.
        return sourceType == 9 ? "zhuishuvip" : "";
    }

    /** Whether the source type is a partner source with its own discounts; this build knows none. */
    public static boolean isSpecialSource(int sourceType) {
        return false;
    }
}
