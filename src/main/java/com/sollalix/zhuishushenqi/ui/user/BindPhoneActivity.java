package com.sollalix.zhuishushenqi.ui.user;

import com.sollalix.zhuishushenqi.ui.BaseActivity;

/** The phone-binding screen that the teen-mode entry opens for an account without a phone: its title only. */
public class BindPhoneActivity extends BaseActivity {
}
