/*
 * Extends the reader's login guide with a title line shown above its text and button.
 */
package com.android.zhuishushenqi.module.task.redpacket.popup.view;

import android.app.Activity;
import android.widget.TextView;

/** The reader's login guide with a title over its text. */
public class RedPacketReaderTenthLoginGuideView extends RedPacketReaderLoginGuideFloatLayerView {
    private final TextView title;

    public RedPacketReaderTenthLoginGuideView(Activity activity) {
        super(activity);
        title = new TextView(activity);
        // Index 0 puts the title above the content text and the button that the parent added.
        panel.addView(title, 0);
    }

    public void setContentText(String titleText, String text) {
        title.setText(titleText);
        // Calls the parent's one-argument setter, which fills the content text under the title.
        setContentText(text);
    }
}
