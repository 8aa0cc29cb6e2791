/*
 * A ViewGroup that lays out children left to right and wraps to a new row when the next child
 * would cross the right padding. onMeasure and onLayout both run place: first to size the group
 * within the width allowed, then to position the children within the width given. Because every
 * child is measured at its natural size, one wider than the row still gets a row to itself.
 */
package com.sollalix.zhuishushenqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, starting a new row when one is full. Each child is measured at
 * its own size; the width and height of its layout params are the gaps after it and below it.
 */
public class TagsLayout extends ViewGroup {
    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each child choose its own size, which is not limited to the row width.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        // With no width limit, every child fits on a single row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int[] size = place(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which can differ from the size measured.
        place(r - l, true);
    }

    /** Walks the children row by row within maxWidth, laying them out if asked; returns the size used. */
    private int[] place(int maxWidth, boolean layout) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams gaps = child.getLayoutParams();
            int w = child.getMeasuredWidth();
            // x > paddingLeft keeps the first child of a row from wrapping. Example with no
            // padding and maxWidth 100, widths 40 and gaps 10: the first child is at 0 and x
            // becomes 50; the second fits (90 ≤ 100) and x becomes 100; the third gives 140 > 100,
            // so it wraps.
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + child.getMeasuredHeight());
            }
            // gaps.width is used directly as pixels.
            x += w + gaps.width;
            // The width includes the gap after the widest row's last child.
            width = Math.max(width, x);
            // The tallest child plus its gap below sets how far the next row moves down.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + gaps.height);
        }
        return new int[] {width + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }
}
