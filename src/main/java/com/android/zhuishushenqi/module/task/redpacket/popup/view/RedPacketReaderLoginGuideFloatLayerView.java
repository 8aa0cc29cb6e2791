/*
 * Builds a login guide entirely in code. The view holds a white vertical panel, full width and
 * pinned to the bottom, with a text and one button. Callers fill in the text, the go action and
 * the login source before the button is tapped. A tap runs these in a fixed order: remove the
 * view, run the action, store the source, then open the login screen.
 */
package com.android.zhuishushenqi.module.task.redpacket.popup.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhuishushenqi.module.login.LoginConstants;
import com.android.zhuishushenqi.module.login.agreement.LoginEntryHolder;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;

/**
 * A red-packet login guide laid over a screen: its text and a "去登录" button, which closes the
 * guide, runs the go action and opens the login screen with the guide as the login's source.
 */
public class RedPacketReaderLoginGuideFloatLayerView extends FrameLayout {
    /**
     * Protected so subclasses can add views to the panel, as the titled guide does.
     */
    protected final LinearLayout panel;
    private final TextView content;
    private Runnable goAction;
    private LoginConstants.Source loginSource;

    public RedPacketReaderLoginGuideFloatLayerView(Activity activity) {
        super(activity);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Opaque white, in ARGB.
        panel.setBackgroundColor(0xFFFFFFFF);
        content = new TextView(activity);
        panel.addView(content);
        Button go = new Button(activity);
        go.setText("去登录");
        go.setOnClickListener(v -> {
            ((ViewGroup) getParent()).removeView(this);
            // The go action is optional; without one, the tap goes straight to login.
            if (goAction != null) {
                goAction.run();
            }
            // The source is stored before the login screen starts so that screen can read it; it
            // is null if setLoginSource was never called.
            LoginEntryHolder.getInstance().setSource(loginSource);
            activity.startActivity(ZssqLoginActivity.getStartIntent(activity));
        });
        panel.addView(go);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setGoAction(Runnable goAction) {
        this.goAction = goAction;
    }

    public void setLoginSource(LoginConstants.Source loginSource) {
        this.loginSource = loginSource;
    }

    public void setContentText(String text) {
        content.setText(text);
    }
}
