// Stand-in for the txt reader engine's line of a page (see TxtReaderView): where it starts in the
// chapter's text and how long it is.
package com.yuanju.txtreader.lib.model;

public class TxtLine {
    public int start;
    public int length;
}
