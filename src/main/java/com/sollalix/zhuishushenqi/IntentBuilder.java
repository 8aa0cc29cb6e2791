/*
 * A fluent wrapper over one Intent: each setter changes it and returns this for chaining, and
 * build returns that Intent.
 */
package com.sollalix.zhuishushenqi;

import android.content.Context;
import android.content.Intent;

/** Builds an Intent for a screen of the app. */
public class IntentBuilder {
    /**
     * One Intent per builder, changed in place by every call.
     */
    private final Intent intent = new Intent();

    public IntentBuilder setClass(Context context, Class<?> screen) {
        intent.setClass(context, screen);
        return this;
    }

    public IntentBuilder putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    /**
     * Returns the held Intent itself, so setter calls on the builder after build still change it.
     */
    public Intent build() {
        return intent;
    }
}
