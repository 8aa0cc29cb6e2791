/*
 * Couples a SceneRecommendBook with a jumpUrl string; either one is null when the reply leaves it
 * out.
 */
package com.sollalix.zhuishushenqi.model.scenepopup;

import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;

/** A scene popup the server gives: the book it recommends and the link its read button opens. */
public class ScenePopupBean {
    private SceneRecommendBook book;
    private String jumpUrl;

    public SceneRecommendBook getBook() {
        return book;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
