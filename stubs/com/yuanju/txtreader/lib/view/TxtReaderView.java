// Stand-in for the txt reader engine's page view, which no registry serves: a plain view that
// shows the page text it is given.
package com.yuanju.txtreader.lib.view;

import android.content.Context;
import android.widget.TextView;

public class TxtReaderView extends TextView {
    public TxtReaderView(Context context) {
        super(context);
    }

    /** Draws the page again. */
    public void refreshPage() {
        invalidate();
    }
}
