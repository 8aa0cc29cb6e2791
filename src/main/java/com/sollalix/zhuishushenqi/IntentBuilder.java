package com.sollalix.zhuishushenqi;

import android.content.Intent;

/** An Intent put together step by step (setClass, putExtra), then built. */
public class IntentBuilder extends Intent {
    public Intent build() {
        return new Intent(this);
    }
}
