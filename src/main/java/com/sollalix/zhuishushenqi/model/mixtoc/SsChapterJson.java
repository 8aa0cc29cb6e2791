/*
 * Parses raw JSON by hand with Gson's JsonParser instead of binding it to a bean, building a
 * ChapterRoot for a chapter and a plain int for a count.
 */
package com.sollalix.zhuishushenqi.model.mixtoc;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.model.ChapterRoot;

/**
 * Reads the QQ bookshelf source's answers: a chapter {"content": "..."} and a catalogue
 * {"count": n}.
 */
public class SsChapterJson {
    public static ChapterRoot getChapterRoot(String json) {
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        Chapter chapter = new Chapter();
        // A missing content key gives an empty body, never a null one.
        chapter.setBody(object.has("content") ? object.get("content").getAsString() : "");
        ChapterRoot root = new ChapterRoot();
        root.setChapter(chapter);
        return root;
    }

    public static int getTocCount(String json) {
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        // {"count": 12} gives 12; {} gives 0.
        return object.has("count") ? object.get("count").getAsInt() : 0;
    }
}
