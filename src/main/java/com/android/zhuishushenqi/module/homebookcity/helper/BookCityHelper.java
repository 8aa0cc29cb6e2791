/*
 * Supplies the values the book city attaches to its requests from one shared instance: the app's
 * version name comes from AppUtils, and region, channel id and tag type are always null.
 */
package com.android.zhuishushenqi.module.homebookcity.helper;

import com.sollalix.zhuishushenqi.util.AppUtils;

/**
 * The book city's settings sent with its requests. No page of this build chooses a region,
 * channel or tag type, so none is sent.
 */
public class BookCityHelper {
    /**
     * Created when the class loads, so getInstance returns this same object on every call without
     * any locking.
     */
    private static final BookCityHelper INSTANCE = new BookCityHelper();

    public static BookCityHelper getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return AppUtils.getVersionName();
    }

    public String getRegion() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    public String getTagType() {
        return null;
    }
}
