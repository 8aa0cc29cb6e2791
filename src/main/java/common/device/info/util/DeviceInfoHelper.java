/*
 * Builds a JSON description of the device from android.os.Build fields, and logs user properties
 * instead of sending them anywhere; neither method keeps state.
 */
package common.device.info.util;

import android.os.Build;

import com.sollalix.zhuishushenqi.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Device data sent with some requests. */
public class DeviceInfoHelper {
    /** The device's brand, model and Android version as JSON, or null when it cannot be built. */
    public static JSONObject getExtInfo() {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // Callers must allow for null: a JSONException from put gives no object rather than a
            // partial one.
            return null;
        }
    }

    /** Properties of the user for the analytics; no analytics service is in this build, so they are logged. */
    public static void setUserProperties(HashMap<String, Object> properties) {
        Logger.info("DeviceInfoHelper", "user properties " + properties);
    }
}
