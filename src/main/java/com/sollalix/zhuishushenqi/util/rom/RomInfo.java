/*
 * Loads /system/build.prop into a Properties table when created. Each getInstance reads the file
 * again, and nothing is cached between calls.
 */
package com.sollalix.zhuishushenqi.util.rom;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The system's build properties (/system/build.prop), which tell which ROM the device runs. */
public class RomInfo {
    private final Properties properties = new Properties();

    private RomInfo() throws IOException {
        // An unreadable or missing file throws IOException out of getInstance.
        try (InputStream in = new FileInputStream("/system/build.prop")) {
            properties.load(in);
        }
    }

    public static RomInfo getInstance() throws IOException {
        return new RomInfo();
    }

    public String getProperty(String key, String defaultValue) {
        // defaultValue is returned when the file lacks the key.
        return properties.getProperty(key, defaultValue);
    }
}
