/*
 * A RatingBar with one setter that sets its rating.
 */
package com.sollalix.zhuishushenqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Five stars showing a mark from 0 to 5. */
public class StarBar extends RatingBar {
    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // RatingBar keeps the value to its step size and number of stars.
        setRating(mark);
    }
}
