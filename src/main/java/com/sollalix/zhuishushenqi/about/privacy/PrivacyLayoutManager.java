/*
 * A vertical LinearLayoutManager for the privacy rows; only the Context is passed to the
 * superclass.
 */
package com.sollalix.zhuishushenqi.about.privacy;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out the privacy settings rows.
 */
public class PrivacyLayoutManager extends LinearLayoutManager {
    public PrivacyLayoutManager(Context context, PrivacyPermissionActivity activity) {
        super(context);
    }
}
