package common.device.info.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Device data sent with some requests. */
public class DeviceInfoHelper {
    /** The device's brand, model and Android version as JSON, or null when it cannot be built. */
    public static JSONObject getExtInfo() {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            return null;
        }
    }
}
