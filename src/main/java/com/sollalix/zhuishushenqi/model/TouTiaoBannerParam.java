/*
 * Builds the JSON request body for a banner ad slot. The constructor fills every field at once: it
 * reads a user agent from a throwaway WebView and takes the IP from preferences or AppUtils. It
 * then nests one app, one device and a one-element adslots list. initTouTiaoParam turns a built
 * instance into JSON with Gson, whose keys come from the field names, so renaming a field changes
 * the request. toString prints the same fields but is not part of the JSON path.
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
public class TouTiaoBannerParam {

    /**
     * Field names, snake_case included, become the JSON keys that Gson writes.
     */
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
     * Creating a WebView ties this constructor to the main thread. The WebView is built only to
     * read the default user agent and is then destroyed.
     */
    public TouTiaoBannerParam(Activity activity) {
        // A new request id is requested on each construction.
        request_id = AppUtils.createRequestId();
        api_version = "1.8";
        uid = "YOUR_UID";
        source_type = "app";
        // The WebView is backed by the application context; the activity is only passed on to
        // device for screen size.
        WebView mWebView = new WebView(AppContext.getInstance().getContext());
        WebSettings settings = mWebView.getSettings();
        ua = settings.getUserAgentString();
        mWebView.destroy();
        String cachedIP = PreferenceUtils.getString(AppContext.getInstance().getContext(), "dakang_ad_cip", "");
        // The cached address wins whenever one is stored.
        // AppUtils.getIpAddress is used while none is.
        ip = TextUtils.isEmpty(cachedIP) ? AppUtils.getIpAddress(AppContext.getInstance().getContext()) : cachedIP;
        app = new app();
        device = new device(activity);
        // The slot list always holds exactly this one entry.
        TouTiaoBannerParam.adslots adslotsBean = new TouTiaoBannerParam.adslots();
        ArrayList<adslots> adslotList = new ArrayList<>();
        adslotList.add(adslotsBean);
        adslots = adslotList;
    }

    /**
     * Static and holds no state: it builds a fresh Gson on each call and routes it through the
     * instrumentation wrapper instead of calling toJson directly.
     */
    public static String initTouTiaoParam(final TouTiaoBannerParam touTiaoBannerParam) {
        return NBSGsonInstrumentation.toJson(new Gson(), touTiaoBannerParam);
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

    /**
     * Device section: type, os and mac are constants, while imei, the OS release and the screen
     * size come from the running device.
     */
    public static class device {

        private String did;
        private String imei;
        private int type;
        private int os;
        private String mac;
        private String os_version;
        private int screen_width;
        private int screen_height;

        public device(Activity activity) {
            // All fields are set in order inside one try block. If getScreenWidth returns text
            // that is not a number, parseInt throws and the stack trace is printed. screen_width
            // and screen_height then stay 0, while the earlier fields keep their values.
            try {
                did = "";
                imei = AppUtils.getImei();
                type = 1;
                os = 1;
                mac = "02:00:00:00:00:00";
                os_version = Build.VERSION.RELEASE;
                screen_width = Integer.parseInt(AppUtils.getScreenWidth(activity));
                screen_height = Integer.parseInt(AppUtils.getScreenHeight(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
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
     * Every value is a constant, so each app section serializes identically, here and in the other
     * two request classes.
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
     * Uses the same adtype 3 and pos 5 as TouTiaoParam, but a different slot id and a much smaller
     * accepted size.
     */
    public static class adslots {

        private String id;
        private int adtype;
        private int pos;
        private ArrayList<TouTiaoBannerParam.adslots.accepted_size> accepted_size;

        public adslots() {
            id = "YOUR_BANNER_AD_SLOT_ID";
            adtype = 3;
            pos = 5;
            TouTiaoBannerParam.adslots.accepted_size acceptedSizeData = new TouTiaoBannerParam.adslots.accepted_size();
            ArrayList<accepted_size> acceptedSizeList = new ArrayList<>();
            acceptedSizeList.add(acceptedSizeData);
            this.accepted_size = acceptedSizeList;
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
         * An inner, non-static class. Java lets the enclosing adslots call its private
         * constructor.
         */
        class accepted_size {

            private int width;
            private int height;

            private accepted_size() {
                // One value feeds both sides, giving a square 400 by 400 size.
                int size = 400;
                width = size;
                height = size;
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
