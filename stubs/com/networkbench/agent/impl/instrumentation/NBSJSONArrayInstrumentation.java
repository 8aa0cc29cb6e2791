// Stand-in for the networkbench (tingyun) APM SDK, which no registry serves: hands on to org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
