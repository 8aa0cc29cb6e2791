/*
 * A HashMap of event properties whose put helpers return the same map, so calls chain:
 * create().putString("a", "b").putBoolean("c", true). Values may be null.
 */
package lib.stat.analytics.core;

import java.util.HashMap;

/** The properties of an analytics event. */
public class EventProperties extends HashMap<String, Object> {

    public static EventProperties create() {
        return new EventProperties();
    }

    public EventProperties putBoolean(String key, Boolean value) {
        put(key, value);
        return this;
    }

    public EventProperties putString(String key, String value) {
        put(key, value);
        return this;
    }
}
