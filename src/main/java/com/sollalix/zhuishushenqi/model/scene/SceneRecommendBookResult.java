/*
 * Wraps the ok flag and the books, each a SceneRecommendBook; books is null when the key is
 * absent.
 */
package com.sollalix.zhuishushenqi.model.scene;

import java.util.List;

/** The server's answer for the books recommended beside a book (GET /book/{id}/recommend). */
public class SceneRecommendBookResult {
    private boolean ok;
    private List<SceneRecommendBook> books;

    public boolean isOk() {
        return ok;
    }

    public List<SceneRecommendBook> getBooks() {
        return books;
    }
}
