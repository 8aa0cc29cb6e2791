package com.sollalix.zhuishushenqi.ui.dialog;

import com.sollalix.zhuishushenqi.ui.BaseActivity;

/** The dialog-style login entry (ZssqLoginActivity.launch while dialog login is on): its title only. */
public class ZsDialogActivity extends BaseActivity {
}
