/*
 * Keeps, in one singleton, a random session id made once per process and the signed-in account.
 * restore reads the saved login at start, and markLogin changes the account, deleting both saved
 * files on sign-out. isVip asks AppUtils with the app context and does not look at the account.
 */
package com.android.zhuishushenqi.base;

import android.os.Environment;

import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.UUID;

import lib.base.app.AppContext;

/**
 * This run of the app: its session id, sent with requests, and the account signed in. The account
 * lasts across starts through the login file that LoginHelper.saveLoginInfo writes on external
 * storage (encrypted, file "newlogin", with the user in "login").
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    /**
     * A new UUID on each process start, so the id never lasts past a restart.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private Account account;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Signs in, or out with null: signing out also removes the saved login. */
    public void markLogin(Account account) {
        this.account = account;
        if (account == null) {
            // Both saved files are deleted, so the next restore finds no login.
            CacheUtils.file(StoragePaths.rootPath, "newlogin").delete();
            CacheUtils.file(StoragePaths.rootPath, "login").delete();
        }
    }

    public Account getAccount() {
        return account;
    }

    public boolean isVip() {
        return AppUtils.isVip(AppContext.getInstance().getContext());
    }

    /** The app's start: the account of the saved login, if external storage holds one. */
    public void restore() {
        // The account is cleared first, so an early return or a failure always leaves no account
        // signed in.
        account = null;
        // The login file lives on external storage, so without mounted storage there is nothing to
        // read.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        String data = CacheUtils.load(StoragePaths.rootPath, "newlogin");
        try {
            // No file gives null. A RuntimeException from decrypting or parsing is caught and
            // logged, and the account stays null.
            account = data == null ? null : new Gson().fromJson(PreferenceUtils.decrypt(data, PreferenceUtils.buildKey("")), Account.class);
        } catch (RuntimeException e) {
            Logger.warn("UserSession", "saved login unreadable: " + e);
        }
    }
}
