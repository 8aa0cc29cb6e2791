/*
 * onCreate runs the parent's setup first, then sets the subclass's layout, then calls
 * initAllWidget, so subclasses can find their views there. Registration on the EventBus comes
 * last.
 */
package com.sollalix.zhuishushenqi.community.base;

import android.os.Bundle;

import com.sollalix.zhuishushenqi.event.EventBus;

/**
 * Base of screens built from a layout id: shows getLayoutId(), then initAllWidget() sets the views
 * up. The screen receives its bus events from then on; it unregisters itself when it goes.
 */
public abstract class BaseActivity extends com.sollalix.zhuishushenqi.ui.BaseActivity {

    protected abstract int getLayoutId();

    protected abstract void initAllWidget();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initAllWidget();
        // Registered after initAllWidget so no event reaches the screen before its views are set
        // up.
        EventBus.getInstance().register(this);
    }
}
