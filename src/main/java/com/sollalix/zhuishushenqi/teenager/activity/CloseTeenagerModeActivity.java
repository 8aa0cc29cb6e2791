/*
 * Reads the teen-mode flag once at creation, picks the prompt text from it, and on confirm writes
 * the opposite value through TeenModeHelper before finishing.
 */
package com.sollalix.zhuishushenqi.teenager.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.teenmode.TeenModeHelper;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.zhuishushenqi.R;

/**
 * The screen that switches teen mode: it says whether the mode will be turned on or off, and its
 * confirm button stores the new state and closes it.
 */
public class CloseTeenagerModeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_teenager_mode);
        initTitle("青少年模式");
        // Captured once: the click writes !enabled even if the flag changed elsewhere while the
        // screen was open.
        boolean enabled = TeenModeHelper.isEnabled();
        ((TextView) findViewById(R.id.tv_teen_mode_state)).setText(enabled ? "确定关闭青少年模式？" : "确定开启青少年模式？");
        findViewById(R.id.bt_teen_mode_confirm).setOnClickListener(v -> {
            // Stored before finish(), so the screen below reads the new state when it returns.
            TeenModeHelper.setEnabled(!enabled);
            finish();
        });
    }
}
