// Stand-in for the txt reader engine's chapter of a local book (see TxtReaderView): its title.
package com.yuanju.txtreader.lib.model;

public class TxtChapter {
    public String name;
}
