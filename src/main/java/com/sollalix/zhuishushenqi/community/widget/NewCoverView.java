/*
 * setImageUrl stores the URL as the view's tag and shows the placeholder resource; no image is
 * loaded from the URL here.
 */
package com.sollalix.zhuishushenqi.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A cover image: shows the placeholder; the image address is kept as the view's tag. */
public class NewCoverView extends ImageView {
    public NewCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, int placeholderRes) {
        setTag(url);
        setImageResource(placeholderRes);
    }
}
