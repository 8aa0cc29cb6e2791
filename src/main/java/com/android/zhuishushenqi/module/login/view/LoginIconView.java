/*
 * An AppCompatImageView for each login-way icon; it adds only the constructor used when inflating
 * from layout XML.
 */
package com.android.zhuishushenqi.module.login.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An icon of the login screen's row of login ways. */
public class LoginIconView extends AppCompatImageView {
    public LoginIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
