package com.sollalix.zhuishushenqi.ui;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;

/** The web page of an ad. */
public class AdWebViewActivity extends ZssqWebActivity {
    public static final int DEFAULT_TYPE = 0;
}
