// Stand-in for the networkbench (tingyun) APM SDK, which no registry serves: tracing calls do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }

    public static void startTracingInFragment(String name) {
    }
}
