/*
 * A plain mutable holder with no checks; start is 0 and text is null until set.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.model;

/** One line of a text to be spoken: where it starts in the text, and its text. */
public class TextLine {
    public int start;
    public String text;
}
