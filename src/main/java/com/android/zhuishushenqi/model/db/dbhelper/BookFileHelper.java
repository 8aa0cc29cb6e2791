/*
 * Serves one shared helper whose keyword search returns a new, empty, modifiable list for any
 * keyword, null included.
 */
package com.android.zhuishushenqi.model.db.dbhelper;

import com.android.zhuishushenqi.model.db.dbmodel.BookFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The local book files on the shelf. This build has no local-book shelf (see LocalBookHelper), so
 * no file matches.
 */
public class BookFileHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final BookFileHelper INSTANCE = new BookFileHelper();

    public static BookFileHelper getInstance() {
        return INSTANCE;
    }

    public List<BookFile> getAllBookNameContainKeyWord(String keyword) {
        return new ArrayList<>();
    }
}
