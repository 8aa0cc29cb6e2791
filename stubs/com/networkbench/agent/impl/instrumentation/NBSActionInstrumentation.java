// Stand-in for the networkbench (tingyun) APM SDK, which no registry serves: user-action tracing does nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
