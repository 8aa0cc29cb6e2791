package com.sollalix.zhuishushenqi.reader.txtreader.model;

import com.sollalix.zhuishushenqi.model.Chapter;

import java.util.HashMap;

/** The chapters of the open book held in memory, by encoded chapter link. */
public class ChapterContentMap extends HashMap<String, Chapter> {
    /** Readies the map for the reader; it lives in memory only, so there is nothing to open. */
    public void openSync() {
    }
}
