/*
 * Thin wrappers over Gson; each call makes a new Gson with default settings.
 */
package com.sollalix.zhuishushenqi.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** JSON helpers. */
public class JsonUtil {
    public static final int DEFAULT_FLAGS = 0;

    public static Map<String, Object> toMap(JsonObject object) {
        // With HashMap.class, Gson uses its default value types, so JSON numbers become Double;
        // {"n":1} maps n to 1.0.
        return new Gson().fromJson(object, HashMap.class);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /** The object the JSON text describes, or null when the text is not such JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
