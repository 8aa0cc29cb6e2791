/*
 * One value shared by the whole process; getLlValue only reads it and never changes it.
 */
package com.sollalix.zhuishushenqi.geo;

/** The location value sent with table-of-contents requests; empty while no location is known. */
public class LlHelper {
    private static String llValue = "";

    public static String getLlValue() {
        return llValue;
    }
}
