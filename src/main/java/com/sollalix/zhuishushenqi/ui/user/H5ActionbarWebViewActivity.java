package com.sollalix.zhuishushenqi.ui.user;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;

/** An in-app web page under the action bar. */
public class H5ActionbarWebViewActivity extends ZssqWebActivity {
}
