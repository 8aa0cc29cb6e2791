// Stand-in for the zssq analysis SDK's post events, which no registry serves: it records nothing.
package com.zssq.analysis.sensors.post;

public class SensorsPostEvent {
    public static void trackPost(String category, String id, boolean ok, String message, String code) {
    }
}
