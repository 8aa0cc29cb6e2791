/*
 * A singleton that hands the device-info library a property map built from an account, holding the
 * user's id.
 */
package com.sollalix.zhuishushenqi.user;

import com.sollalix.zhuishushenqi.model.Account;

import java.util.HashMap;

import common.device.info.util.DeviceInfoHelper;

/** Gives the analytics the signed-in user's properties. */
public class UserPropertyHelper {
    private static final UserPropertyHelper INSTANCE = new UserPropertyHelper();

    public static UserPropertyHelper getInstance() {
        return INSTANCE;
    }

    public void update(Account account) {
        HashMap<String, Object> properties = new HashMap<>();
        // A null user gives user_id a null value instead of leaving the key out of the map.
        properties.put("user_id", account.getUser() == null ? null : account.getUser().getId());
        DeviceInfoHelper.setUserProperties(properties);
    }
}
