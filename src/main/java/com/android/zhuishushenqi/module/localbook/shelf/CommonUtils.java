package com.android.zhuishushenqi.module.localbook.shelf;

import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.ArrayList;

/** Small shared helpers. */
public class CommonUtils {
    /** The name shown for a login type (the login screen's numbering: -2 Huawei ... 5 one-key). */
    public static String toPlatformName(int platform) {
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
        Object list = CacheUtils.readObject(key);
        return list instanceof ArrayList ? (ArrayList) list : new ArrayList();
    }

    public static void saveList(ArrayList list, String key) {
        CacheUtils.saveObject(key, list);
    }
}
