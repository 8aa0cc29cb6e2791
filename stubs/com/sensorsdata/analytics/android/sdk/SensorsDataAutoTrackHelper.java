// Stand-in for the sensorsdata analytics SDK, which no registry serves: auto-tracking does nothing.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.widget.AdapterView;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }
}
