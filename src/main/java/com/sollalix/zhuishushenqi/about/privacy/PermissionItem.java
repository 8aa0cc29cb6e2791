/*
 * Row data for the privacy settings. Every field is fixed at construction except itemType, which
 * callers set afterwards. PrivacyPermissionAdapter hides the permission state only for type 2 and
 * checks the permissions for every other type.
 */
package com.sollalix.zhuishushenqi.about.privacy;

import java.util.List;

/**
 * One row of the privacy settings: the permissions behind it (null for none), its title, its
 * description and the URL of its rules page. Type 2 is a row with no permission.
 */
public class PermissionItem {
    private final List<String> permissions;
    private final String title;
    private final String desc;
    private final String url;
    /**
     * Defaults to 0, so a row counts as a permission row until setItemType(2) is called.
     */
    private int itemType;

    public PermissionItem(List<String> permissions, String title, String desc, String url) {
        this.permissions = permissions;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    /**
     * The adapter reads this list for every row not of type 2, so such rows need a list.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
