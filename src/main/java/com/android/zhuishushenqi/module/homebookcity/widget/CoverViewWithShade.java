/*
 * An ImageView for book covers whose setImageUrl only records the URL as the view's tag and leaves
 * the drawable as it is.
 */
package com.android.zhuishushenqi.module.homebookcity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A book cover. This build loads no images: it shows its placeholder and keeps the URL as its tag. */
public class CoverViewWithShade extends ImageView {
    public CoverViewWithShade(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers can read the URL back with getTag; a later call replaces the earlier one.
     */
    public void setImageUrl(String url) {
        setTag(url);
    }
}
