package com.sollalix.zhuishushenqi.model.starcircle;

import com.sollalix.zhuishushenqi.model.Root;

/**
 * The server's answer for a book's editor comments (BookApi.loadEditorComments). No field of it
 * is read yet.
 */
public class BookEditorCommentsResult extends Root {
}
