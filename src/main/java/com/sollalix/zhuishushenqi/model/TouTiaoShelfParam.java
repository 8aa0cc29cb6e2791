/*
 * Builds the JSON request body for a shelf ad slot, following the same pattern as TouTiaoParam.
 * The user agent comes from a temporary WebView and the IP from the cached preference or AppUtils;
 * then one app, one device and a one-element adslots list are nested. initTouTiaoParam serializes
 * the result with Gson, using field names as keys. Only the slot differs: its id comes from
 * POS_NINTH_CODE, adtype is 5, pos is 3, and the single accepted size is 120 by 120. Like
 * TouTiaoParam, the device section replaces an IMEI of "0" and lets parse errors escape.
 */
package com.sollalix.zhuishushenqi.model;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import lib.base.app.AppContext;

import java.util.ArrayList;

@NBSInstrumented
public class TouTiaoShelfParam {

    /**
     * Static, so Gson leaves it out of the JSON; it reaches the request only through adslots.id.
     */
    private static final String POS_NINTH_CODE = "YOUR_SHELF_AD_SLOT_ID";
    private String request_id;
    private String api_version;
    private String uid;
    private String source_type;
    private String ua;
    private String ip;
    private app app;
    private device device;
    private ArrayList<adslots> adslots;

    public TouTiaoShelfParam(Activity activity) {
        request_id = AppUtils.createRequestId();
        api_version = "1.8";
        uid = "YOUR_UID";
        source_type = "app";
        // Should run on the main thread; the WebView exists only long enough to read the default
        // user agent.
        WebView mWebView = new WebView(AppContext.getInstance().getContext());
        WebSettings settings = mWebView.getSettings();
        ua = settings.getUserAgentString();
        mWebView.destroy();
        String cachedIP = PreferenceUtils.getString(AppContext.getInstance().getContext(), "dakang_ad_cip", "");
        // A cached address is used as is; while none is stored it falls back to
        // AppUtils.getIpAddress.
        ip = TextUtils.isEmpty(cachedIP) ? AppUtils.getIpAddress(AppContext.getInstance().getContext()) : cachedIP;
        app = new app();
        // device is the only nested object that reads the activity.
        device = new device(activity);
        TouTiaoShelfParam.adslots hotAdslots = new TouTiaoShelfParam.adslots();
        ArrayList<TouTiaoShelfParam.adslots> adslotList = new ArrayList<>();
        adslotList.add(hotAdslots);
        adslots = adslotList;
    }

    /**
     * Does not change its argument; it only returns the Gson JSON string of the built instance.
     */
    public static String initTouTiaoParam(final TouTiaoShelfParam touTiaoParam) {
        return NBSGsonInstrumentation.toJson(new Gson(), touTiaoParam);
    }

    @Override
    public String toString() {
        return "TouTiaoParam{" +
                "request_id='" + request_id + '\'' +
                ", api_version='" + api_version + '\'' +
                ", uid='" + uid + '\'' +
                ", source_type='" + source_type + '\'' +
                ", ua='" + ua + '\'' +
                ", ip='" + ip + '\'' +
                ", app=" + app +
                ", device=" + device +
                ", adslots=" + adslots +
                '}';
    }

    public static class device {

        private String did;
        private String imei;
        private int type;
        private int os;
        private String mac;
        private String os_version;
        private int screen_width;
        private int screen_height;

        /**
         * There is no try block, so a screen size string that parseInt rejects aborts the whole
         * TouTiaoShelfParam constructor.
         */
        public device(Activity activity) {
            did = "";
            // A device that reports "0" gets a fixed fallback IMEI
            if (AppUtils.getImei().equals("0")) {
                this.imei = "860000000000000";
            } else {
                // getImei is called a second time here, so the stored value comes from this second
                // call.
                this.imei = AppUtils.getImei();
            }
            type = 1;
            os = 1;
            mac = "02:00:00:00:00:00";
            os_version = Build.VERSION.RELEASE;
            screen_width = Integer.parseInt(AppUtils.getScreenWidth(activity));
            screen_height = Integer.parseInt(AppUtils.getScreenHeight(activity));
        }

        @Override
        public String toString() {
            return "device{" +
                    "did='" + did + '\'' +
                    ", imei='" + imei + '\'' +
                    ", type=" + type +
                    ", os=" + os +
                    ", mac='" + mac + '\'' +
                    ", os_version='" + os_version + '\'' +
                    ", screen_width=" + screen_width +
                    ", screen_height=" + screen_height +
                    '}';
        }
    }

    /**
     * The same constant app section as in the banner and general requests.
     */
    public static class app {

        private String appid;
        private String name;
        private String package_name;

        public app() {
            appid = "YOUR_APP_ID";
            name = "ExampleReader";
            package_name = "com.example.reader";
        }

        @Override
        public String toString() {
            return "app{" +
                    "appid='" + appid + '\'' +
                    ", name='" + name + '\'' +
                    ", package_name='" + package_name + '\'' +
                    '}';
        }
    }

    /**
     * The only slot among the three request classes with adtype 5 and pos 3; the other two use 3
     * and 5.
     */
    public static class adslots {
        private String id;
        private int adtype;
        private int pos;
        private ArrayList<TouTiaoShelfParam.adslots.accepted_size> accepted_size;

        public adslots() {
            // A static nested class may read the outer class's private static constant directly.
            id = POS_NINTH_CODE;
            adtype = 5;
            pos = 3;
            TouTiaoShelfParam.adslots.accepted_size sizeData = new TouTiaoShelfParam.adslots.accepted_size();
            ArrayList<TouTiaoShelfParam.adslots.accepted_size> acceptedSizeList = new ArrayList<>();
            acceptedSizeList.add(sizeData);
            accepted_size = acceptedSizeList;
        }

        @Override
        public String toString() {
            return "adslots{" +
                    "id='" + id + '\'' +
                    ", adtype=" + adtype +
                    ", pos=" + pos +
                    ", accepted_sizes=" + accepted_size +
                    '}';
        }

        /**
         * An inner class created only by the adslots constructor, which Java allows to call its
         * private constructor.
         */
        class accepted_size {

            private int width;
            private int height;

            private accepted_size() {
                // A square 120 by 120 size, the smallest of the three request sizes, against 400
                // by 400 and 1080 by 1920 in the other classes.
                width = 120;
                height = 120;
            }

            @Override
            public String toString() {
                return "accepted_size{" +
                        "width=" + width +
                        ", height=" + height +
                        '}';
            }
        }
    }
}
