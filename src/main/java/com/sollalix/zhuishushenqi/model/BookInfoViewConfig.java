/*
 * Keeps a set of module aliases to show. It starts with all ten from ALL; the usual flow is
 * initAll to clear it, then one setShow call per module the server sent, and isShown answers per
 * alias. showAll restores the full set.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Which modules the book detail page shows, by the server's module aliases; all until told. */
public class BookInfoViewConfig {
    private static final List<String> ALL = Arrays.asList("openvip", "bookdata", "editorrecommend",
            "contentbasic", "catalog", "firstchapter", "hotreview", "authorbook", "otherreaderbook", "booklist");
    /**
     * A HashSet, so adding an alias twice or removing one that is absent changes nothing.
     */
    private final Set<String> shown = new HashSet<>(ALL);
    private Object basicStyle;
    private Object fieldConfig;

    /**
     * Example: after initAll and setShowCatalog(true), isShown("catalog") is true and
     * isShown("hotreview") false; aliases outside ALL are always false.
     */
    public boolean isShown(String alias) {
        return shown.contains(alias);
    }

    /**
     * Shared by all setShow methods: true adds the alias, false removes it.
     */
    private void show(String alias, boolean show) {
        if (show) {
            shown.add(alias);
        } else {
            shown.remove(alias);
        }
    }

    /** Hides every module: the baseline the server's modules are shown on. */
    public void initAll() {
        shown.clear();
    }

    public void showAll() {
        shown.addAll(ALL);
    }

    public void setBasicStyle(Object basicStyle) {
        this.basicStyle = basicStyle;
    }

    public void setFieldConfig(Object fieldConfig) {
        this.fieldConfig = fieldConfig;
    }

    public void setShowOpenVip(boolean show) {
        show("openvip", show);
    }

    public void setShowBookData(boolean show) {
        show("bookdata", show);
    }

    public void setShowEditorRecommend(boolean show) {
        show("editorrecommend", show);
    }

    public void setShowContentbasic(boolean show) {
        show("contentbasic", show);
    }

    public void setShowCatalog(boolean show) {
        show("catalog", show);
    }

    public void setShowFirstChapter(boolean show) {
        show("firstchapter", show);
    }

    public void setShowHotReview(boolean show) {
        show("hotreview", show);
    }

    public void setShowAuthorBook(boolean show) {
        show("authorbook", show);
    }

    public void setShowOtherReaderBook(boolean show) {
        show("otherreaderbook", show);
    }

    public void setShowBookList(boolean show) {
        show("booklist", show);
    }
}
