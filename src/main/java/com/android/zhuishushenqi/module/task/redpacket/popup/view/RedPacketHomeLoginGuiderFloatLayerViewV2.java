/*
 * A FrameLayout that holds the bookshelf login guide's tracking data. The two public category
 * strings stay empty until a caller sets them. The exposure flag starts false and changes only
 * through setMHaveExposure, so a caller can check isExposed to report a sighting once.
 */
package com.android.zhuishushenqi.module.task.redpacket.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The bookshelf's red-packet login guide layer; it remembers whether it was seen, for the tracking. */
public class RedPacketHomeLoginGuiderFloatLayerViewV2 extends FrameLayout {
    public String mEventParamCat1 = "";
    public String mEventParamCat2 = "";
    private boolean mHaveExposure;

    public RedPacketHomeLoginGuiderFloatLayerViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExposed() {
        return mHaveExposure;
    }

    /**
     * Nothing resets the flag on its own; the caller sets it back.
     */
    public void setMHaveExposure(boolean haveExposure) {
        mHaveExposure = haveExposure;
    }
}
