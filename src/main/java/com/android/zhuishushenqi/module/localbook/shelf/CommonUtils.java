/*
 * Static helpers shared across screens: a display name for a login-type number, lists stored in
 * and read from the app cache by key, and a per-day counter in preferences that limits how often a
 * popup shows. matchDailyDisplayLimit and recordDailyDisplay share the stored last-show time and
 * count, so they must be called with the same pair of keys.
 */
package com.android.zhuishushenqi.module.localbook.shelf;

import android.content.Context;
import android.text.format.DateUtils;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.ArrayList;

import lib.base.app.AppContext;

/** Small shared helpers. */
public class CommonUtils {
    /** The name shown for a login type (the login screen's numbering: -2 Huawei ... 5 one-key). */
    public static String toPlatformName(int platform) {
        // Numbers not listed, -1 included, give an empty string.
        switch (platform) {
            case -2:
                return "华为";
            case 0:
                return "QQ";
            case 1:
                return "微信";
            case 2:
                return "微博";
            case 3:
                return "小米";
            case 4:
                return "手机验证码";
            case 5:
                return "一键登录";
            default:
                return "";
        }
    }

    /** The list kept in the app's cache under the key; an empty list when none is kept. */
    public static ArrayList loadList(String key) {
        // A null result or any object that is not an ArrayList yields a fresh empty list, which
        // the caller may fill and store with saveList.
        Object list = CacheUtils.readObject(key);
        return list instanceof ArrayList ? (ArrayList) list : new ArrayList();
    }

    public static void saveList(ArrayList list, String key) {
        CacheUtils.saveObject(key, list);
    }

    /** Whether a popup shown at most limit times a day (-1: no limit) may show again today. */
    public static boolean matchDailyDisplayLimit(int limit, String lastShowTimeKey, String countKey) {
        Context context = AppContext.getInstance().getContext();
        // A missing last-show time reads as 0, which is not today, so the stored count is then
        // ignored.
        boolean today = DateUtils.isToday(PreferenceUtils.getLong(context, lastShowTimeKey, 0));
        // A count from an earlier day reads as 0. For example, with limit 2 and two shows today, 2
        // < 2 is false; with the last show yesterday, 0 < 2 is true.
        return limit == -1 || (today ? PreferenceUtils.getInt(context, countKey, 0) : 0) < limit;
    }

    /** Counts a popup shown today, for matchDailyDisplayLimit. */
    public static void recordDailyDisplay(String lastShowTimeKey, String countKey) {
        Context context = AppContext.getInstance().getContext();
        boolean today = DateUtils.isToday(PreferenceUtils.getLong(context, lastShowTimeKey, 0));
        // On the first show of a new day the count restarts at 1 instead of adding to the old
        // day's count.
        PreferenceUtils.putInt(context, countKey, (today ? PreferenceUtils.getInt(context, countKey, 0) : 0) + 1);
        // The time is written after the count, so the next isToday check sees today and keeps the
        // new count.
        PreferenceUtils.putLong(context, lastShowTimeKey, System.currentTimeMillis());
    }
}
