/*
 * An ImageView that only sets its content description to the book's title and never loads an
 * image.
 */
package com.sollalix.zhuishushenqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sollalix.zhuishushenqi.model.BookSummary;

/** A book's cover. This build loads no images: it shows its placeholder, named for the book. */
public class CoverView extends ImageView {
    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(BookSummary book) {
        // The book must not be null; its title becomes the description read by accessibility
        // services.
        setContentDescription(book.getTitle());
    }
}
