package com.sollalix.zhuishushenqi.reader.txtreader.model;

import java.util.HashMap;

/** The chapter keys of the open book by chapter order. */
public class ChapterKeyMap extends HashMap<Integer, String> {
    /** Readies the map for the reader; it lives in memory only, so there is nothing to open. */
    public void openSync() {
    }
}
