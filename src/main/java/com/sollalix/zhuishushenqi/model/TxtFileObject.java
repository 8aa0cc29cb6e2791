/*
 * Checks a path on disk and builds a BookFile from the file's name only.
 */
package com.sollalix.zhuishushenqi.model;

import com.android.zhuishushenqi.model.db.dbmodel.BookFile;

import java.io.File;

/** Local txt books. */
public class TxtFileObject {
    /** The local book at path, or null when there is no file there. */
    public static BookFile getProgress(String path) {
        File file = new File(path);
        // A directory or a missing path gives null; for books/a.txt the BookFile gets "a.txt".
        return file.isFile() ? new BookFile(file.getName()) : null;
    }
}
