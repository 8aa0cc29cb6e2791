/*
 * Static helpers that the rest of the app calls for account state, device identifiers, screen
 * sizes, remote switches and analytics. Most of them reach the application context through
 * AppContext's singleton instead of taking one as an argument. Every account lookup goes through
 * getAccount, so UserSession is the one source for the token, the user id and login state.
 * Switches read either AppConstants' online configuration or PreferenceUtils values, each with its
 * own default. The analytics helpers build strings and write them to the log.
 */
package com.sollalix.zhuishushenqi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.base.activity.ActivityStack;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.model.Account;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import lib.base.app.AppContext;

/**
 * App-wide helpers: version, system pages and the analytics call.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * The capacity that isBookshelfFull checks; a shelf holding exactly 500 books counts as full.
     */
    public static final int MAX_SHELF_BOOKS = 500;

    public static String getVersionName() {
        Context context = AppContext.getInstance().getContext();
        try {
            // Flag 0 requests no optional package info; versionName is among the basic fields that
            // are always filled.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this branch is not expected to run; it
            // returns an empty name instead of throwing.
            return "";
        }
    }

    /** Opens the system page of this app's details, where its permissions are switched. */
    public static void openAppSettings(Activity activity) {
        // The package: URI picks this app's own page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Records an analytics event: its id, where it came from and its parameters. The analytics
     * service is not part of this build, so the event goes to the log.
     */
    public static void trackEvent(String eventId, String source, Object extra, Map<String, String> params) {
        // String concatenation prints a null params map or a null source as the text "null".
        Logger.info(TAG, "event " + eventId + " source=" + source + " params=" + params);
    }

    /** The signed-in account, or null. */
    public static Account getAccount() {
        return UserSession.getInstance().getAccount();
    }

    public static boolean isUserAvailable() {
        // Having an account is enough here, while isLoggedIn also needs a non-empty token, so the
        // two checks can disagree.
        return getAccount() != null;
    }

    public static String getDeviceId() {
        // Reads ANDROID_ID from Settings.Secure; a null result becomes "", so callers never get
        // null.
        String id = Settings.Secure.getString(AppContext.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id in Base64 (with the encoder's line end). */
    public static String getBase64DeviceCode() {
        // String.getBytes uses the platform charset. For an id "abc" the result is "YWJj" followed
        // by a newline.
        return Base64.encodeToString(getDeviceId().getBytes(), Base64.DEFAULT);
    }

    /** The remote switch for the Alipay discount tip on the charge pages. */
    public static boolean shouldShowAlipayReductionTip() {
        // False when the key has never been stored.
        return AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "alipay_reduction_tip");
    }

    /** The signed-in account's token, or null. */
    public static String getToken() {
        Account account = getAccount();
        return account == null ? null : account.getToken();
    }

    public static String getUserId() {
        Account account = getAccount();
        // Null when nobody is signed in, and also when the account carries no user object.
        return account == null || account.getUser() == null ? null : account.getUser().getId();
    }

    public static boolean isLoggedIn() {
        // Being logged in needs a non-empty token, so an account whose token is "" counts as
        // logged out.
        return !TextUtils.isEmpty(getToken());
    }

    /** The value of the B-Zssq header (preference "zssq_token"), never null. */
    public static String getZssqToken() {
        return PreferenceUtils.getString(AppContext.getInstance().getContext(), "zssq_token", "");
    }

    /** The text URL-encoded; "" for none (a local book's chapters have no link). */
    public static String encodeUrl(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding: a space becomes "+", so "a b" gives "a+b", and
            // non-ASCII characters are percent-encoded from their UTF-8 bytes.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw text is not
            // expected to run.
            return text;
        }
    }

    /** The source of an analytics event: the screen in front. */
    public static String getTrackSource() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // The simple class name of the top activity, such as "MainActivity", or "" when
        // ActivityStack reports no top activity.
        return top == null ? "" : top.getClass().getSimpleName();
    }

    /** The common parameter of an analytics event: the signed-in user's id. */
    public static String getCommonParams() {
        // Null when nobody is signed in, as getUserId is.
        return getUserId();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name at run time; an id of 0
        // means the dimension was not found, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the user reads in VIP mode (preference "vip_read_mode"). */
    public static boolean isVipReadMode() {
        // Off unless the preference has been set to true.
        return PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "vip_read_mode", false);
    }

    public static String createRequestId() {
        // A random version-4 UUID string, 36 characters with hyphens, that is new on every call.
        return UUID.randomUUID().toString();
    }

    /** The device's first IPv4 address that is not the loopback one, or "". */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, so that
            // order decides which address is first; IPv6 addresses are skipped. A null interface
            // list fails inside Collections.list and ends in the catch, which gives "".
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The device's IMEI, or "0" when the app may not read it. */
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.getInstance().getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission getImei throws SecurityException, a
            // RuntimeException; that case and an empty id both give "0".
            String imei = manager.getImei();
            return TextUtils.isEmpty(imei) ? "0" : imei;
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static String getScreenWidth(Activity activity) {
        // The width in pixels from the activity's resources, as a string; a display 1080 pixels
        // wide gives "1080".
        return String.valueOf(metrics(activity).widthPixels);
    }

    public static String getScreenHeight(Activity activity) {
        return String.valueOf(metrics(activity).heightPixels);
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /** Whether the user is a VIP: the monthly flag that LoginManager.refreshAccountBalance stores. */
    public static boolean isVip(Context context) {
        return PreferenceUtils.getBoolean(context, "user_account_monthly", false);
    }

    /** Forgets the balances and VIP state stored for the user before (a login stores them anew). */
    public static void resetUserCache() {
        // Removes all of the balance, monthly-state and new-user keys in a single call, so isVip
        // and the balance readers no longer find the previous user's values.
        PreferenceUtils.remove(AppContext.getInstance().getContext(), "user_account_monthly", "user_account_monthly_time",
                "user_account_monthly_state", "is_new_user", "new_user_overtime", "user_account_balance",
                "user_corn_balance", "user_voucher_balance");
    }

    /** Asks for a feature of the user's account (e.g. fl-open); that request is not in this build, so it is logged. */
    public static void requestFeature(String token, String feature) {
        // Only the feature name is written to the log, never the token.
        Logger.info(TAG, "feature " + feature);
    }

    /** The channel an event is reported under. */
    public static String getSourceChannel() {
        return ChannelInfo.getChannelName();
    }

    /** The remote switch that sends the first login of a run to the dialog-style login. */
    public static boolean isDialogLoginEnabled() {
        return AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "dialog_login_enabled");
    }

    /** A price in yuan as shown to the user: 6.0 as "6", 6.5 as "6.5". */
    public static String formatPrice(double price) {
        // The pattern "0.##" keeps at most two decimals and drops trailing zeros. DecimalFormat
        // rounds half-even, so 6.125 shows as "6.12", and the decimal sign follows the default
        // locale.
        return new DecimalFormat("0.##").format(price);
    }

    /** Whether speech is offered (remote switch "tts_enabled", on unless set off). */
    public static boolean isTtsEnabled() {
        // Unlike the other switches, its default is true, so speech is offered until the
        // preference turns it off.
        return PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "tts_enabled", true);
    }

    /** Whether ads are switched on in the online configuration. */
    public static boolean isAdEnabled() {
        // Read through AppConstants, so it is false until the key is stored.
        return AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "ad_switch");
    }

    /** Whether the user reads without ads: VIPs do. */
    public static boolean isAdFree() {
        // The same as isVip with the application context; isAdEnabled is not consulted.
        return isVip(AppContext.getInstance().getContext());
    }

    /** Whether the shelf shows its top recommendation (online configuration). */
    public static boolean isBookShelfRecommendEnabled() {
        return AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "bookshelf_recommend_switch");
    }

    /** Whether the shelf holds MAX_SHELF_BOOKS books, so no more can be added. */
    public static boolean isBookshelfFull() {
        // Loads every record that getAll returns just to count them; 499 books is not full, 500
        // is.
        return BookReadRecordHelper.getInstance().getAll().size() >= MAX_SHELF_BOOKS;
    }
}
