/*
 * Turns a search keyword that is a book link into an intent for the book's info page, taking the
 * id from the link's last path segment.
 */
package com.sollalix.zhuishushenqi.reader.plugin.link.book;

import android.content.Context;
import android.content.Intent;

import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A keyword that is a link to a book (".../book/<id>") opens that book's page instead of a search. */
public class KeywordIntentFactory {
    private static final Pattern BOOK_LINK = Pattern.compile("^https?://\\S+/books?/(\\w+)/?$");

    /** The screen the keyword leads to, or null when it is an ordinary keyword. */
    public static Intent createIntent(String keyword, Context context) {
        Matcher link = BOOK_LINK.matcher(keyword);
        // The anchors make find match only the whole keyword, so a link inside longer text gives
        // null.
        return link.find() ? NewBookInfoActivity.createIntent(context, link.group(1)) : null;
    }
}
