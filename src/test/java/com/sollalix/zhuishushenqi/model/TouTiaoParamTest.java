/*
 * Parses the JSON that each of the three ad-parameter classes builds for a Robolectric activity
 * and checks the first ad slot's type, position and accepted width. It also checks the full-screen
 * body's device block, API version and IP address. The slot helper asserts on one parsed body and
 * returns it, so the test can keep the first body for the device checks.
 */
package com.sollalix.zhuishushenqi.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollalix.zhuishushenqi.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three ad-request bodies: one slot each, with its size, type and position, and the device. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoParamTest {
    /**
     * Only the first entry of adslots, and the first entry of its accepted_size array, are read. A
     * body with a missing array or an empty list throws instead of failing an assertion, so the
     * test ends as an error.
     */
    private static JsonObject slot(JsonObject param, int type, int pos, int size) {
        JsonObject slot = param.getAsJsonArray("adslots").get(0).getAsJsonObject();
        assertEquals(type, slot.get("adtype").getAsInt());
        assertEquals(pos, slot.get("pos").getAsInt());
        assertEquals(size, slot.getAsJsonArray("accepted_size").get(0).getAsJsonObject().get("width").getAsInt());
        return param;
    }

    @Test
    public void eachSlotBuildsItsJson() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only this body is kept for the device checks; the banner and shelf bodies are checked
        // for their slot alone. The banner shares type 3 and position 5 with this body and differs
        // only in width, 400 against 1080. The shelf uses type 5, position 3 and width 120.
        JsonObject param = slot(JsonParser.parseString(TouTiaoParam.initTouTiaoParam(new TouTiaoParam(activity))).getAsJsonObject(), 3, 5, 1080);
        slot(JsonParser.parseString(TouTiaoBannerParam.initTouTiaoParam(new TouTiaoBannerParam(activity))).getAsJsonObject(), 3, 5, 400);
        slot(JsonParser.parseString(TouTiaoShelfParam.initTouTiaoParam(new TouTiaoShelfParam(activity))).getAsJsonObject(), 5, 3, 120);

        JsonObject device = param.getAsJsonObject("device");
        assertEquals("860000000000000", device.get("imei").getAsString());
        // The expected width comes from the activity's display metrics, so it follows the
        // Robolectric screen configuration rather than a fixed number.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, device.get("screen_width").getAsInt());
        assertEquals("1.8", param.get("api_version").getAsString());
    }

    @Test
    public void withNoCachedAddressEachBodySendsTheDeviceAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected address is whatever AppUtils reports for this activity, and all three
        // bodies must carry that same value.
        String ip = AppUtils.getIpAddress(activity);
        assertEquals(ip, JsonParser.parseString(TouTiaoParam.initTouTiaoParam(new TouTiaoParam(activity))).getAsJsonObject().get("ip").getAsString());
        assertEquals(ip, JsonParser.parseString(TouTiaoBannerParam.initTouTiaoParam(new TouTiaoBannerParam(activity))).getAsJsonObject().get("ip").getAsString());
        assertEquals(ip, JsonParser.parseString(TouTiaoShelfParam.initTouTiaoParam(new TouTiaoShelfParam(activity))).getAsJsonObject().get("ip").getAsString());
    }
}
