// Stand-in for the txt reader engine's chapter (see TxtReaderView): its title, index and length.
package com.yuanju.txtreader.lib.model;

public class TxtChapter {
    public String name;
    public int chapterIndex;
    public long stringLength;
}
