/*
 * Builds the JSON request body for an ad slot in the same shape as TouTiaoBannerParam. The
 * constructor reads a user agent from a short-lived WebView, takes the cached IP or asks AppUtils,
 * and nests one app, one device and a one-element adslots list. initTouTiaoParam serializes the
 * result with Gson, taking the keys from the field names. Unlike the banner request, the device
 * section has no try block and substitutes a fixed IMEI when AppUtils reports "0". Its single
 * accepted size is 1080 by 1920.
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
public class TouTiaoParam {

    private String request_id;
    private String api_version;
    private String uid;
    private String source_type;
    private String ua;
    private String ip;
    private app app;
    private device device;
    private ArrayList<adslots> adslots;

    /**
     * Should run on the main thread, because a WebView is created here only to read the default
     * user agent and is destroyed right after.
     */
    public TouTiaoParam(Activity activity) {
        // A new request id is requested on each construction.
        request_id = AppUtils.createRequestId();
        api_version = "1.8";
        uid = "YOUR_UID";
        source_type = "app";
        WebView mWebView = new WebView(AppContext.getInstance().getContext());
        WebSettings settings = mWebView.getSettings();
        ua = settings.getUserAgentString();
        mWebView.destroy();
        String cachedIP = PreferenceUtils.getString(AppContext.getInstance().getContext(), "dakang_ad_cip", "");
        // Any cached address is used; getIpAddress runs while none is stored.
        ip = TextUtils.isEmpty(cachedIP) ? AppUtils.getIpAddress(AppContext.getInstance().getContext()) : cachedIP;
        // Of the nested objects, only device reads the activity; app and adslots take no input.
        app = new app();
        device = new device(activity);
        adslots hotAdslots = new adslots();
        ArrayList<adslots> adslotList = new ArrayList<>();
        adslotList.add(hotAdslots);
        adslots = adslotList;
    }

    /**
     * Static serializer: it builds a new Gson per call and passes it with the instance through the
     * instrumentation wrapper.
     */
    public static String initTouTiaoParam(final TouTiaoParam touTiaoParam) {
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
         * With no try block, a screen width or height string that parseInt rejects throws
         * NumberFormatException out of this constructor and so out of the TouTiaoParam
         * constructor.
         */
        public device(Activity activity) {
            did = "";
            // A device that reports "0" gets a fixed fallback IMEI
            if (AppUtils.getImei().equals("0")) {
                this.imei = "860000000000000";
            } else {
                // getImei is called a second time here, so the stored value is whatever this
                // second call returns.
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
     * These constants are identical to the app sections of the banner and shelf requests.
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
     * Uses the same adtype and pos as TouTiaoBannerParam, with its own slot id and size.
     */
    public static class adslots {

        private String id;
        private int adtype;
        private int pos;
        private ArrayList<TouTiaoParam.adslots.accepted_size> accepted_size;

        public adslots() {
            id = "YOUR_AD_SLOT_ID";
            adtype = 3;
            pos = 5;
            TouTiaoParam.adslots.accepted_size sizeData = new TouTiaoParam.adslots.accepted_size();
            ArrayList<accepted_size> acceptedSizeList = new ArrayList<>();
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

        class accepted_size {

            private int width;
            private int height;

            private accepted_size() {
                // A fixed 1080 by 1920 size that does not depend on the device's screen_width and
                // screen_height.
                width = 1080;
                height = 1920;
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
