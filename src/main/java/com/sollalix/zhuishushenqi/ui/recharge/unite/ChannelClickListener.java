/*
 * Forwards a click to UnitePayActivity.selectChannel with its activity; the clicked view must be a
 * TextView, or the cast fails.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import android.view.View;
import android.widget.TextView;

/** A click on a pay channel selects it. */
class ChannelClickListener implements View.OnClickListener {
    private final UnitePayActivity activity;

    ChannelClickListener(UnitePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UnitePayActivity.selectChannel(activity, (TextView) view);
    }
}
