/*
 * Builds the Intent only; starting it is left to the caller.
 */
package com.sollalix.zhuishushenqi.ui.user;

import android.content.Context;
import android.content.Intent;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;

/**
 * Builds the Intent that opens an in-app web page.
 */
public class ChargeActivityLauncher {
    public static Intent createIntent(Context context, String title, String url) {
        // The target is always ZssqWebActivity; title and url go in under its EXTRA_TITLE and
        // EXTRA_URL keys.
        return new Intent(context, ZssqWebActivity.class)
                .putExtra(ZssqWebActivity.EXTRA_TITLE, title)
                .putExtra(ZssqWebActivity.EXTRA_URL, url);
    }
}
