/*
 * A TypeToken subclass for List<RecommendBook>, so gson can read the generic list type; its
 * constructor argument is not kept.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.specialarea;

import com.google.gson.reflect.TypeToken;
import com.sollalix.zhuishushenqi.model.RecommendBook;

import java.util.List;

/** The type of the special area's book list, for gson. */
class BookListTypeToken extends TypeToken<List<RecommendBook>> {
    BookListTypeToken(Object callback) {
    }
}
