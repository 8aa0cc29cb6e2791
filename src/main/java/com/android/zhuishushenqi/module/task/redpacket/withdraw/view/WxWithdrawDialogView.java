/*
 * Builds the WeChat withdraw dialog's body in code as a centred vertical stack. The host dialog
 * sets the icon, texts and button label through setters, and hears clicks through one listener.
 */
package com.android.zhuishushenqi.module.task.redpacket.withdraw.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

/** The "withdraw to WeChat" dialog's content: icon, title, text, the action button and a close link. */
public class WxWithdrawDialogView extends LinearLayout {
    /** The dialog's two buttons. */
    public interface OnWxWithdrawDialogListener {
        void onButtonClick();

        void onCloseClick();
    }

    private final ImageView icon;
    private final TextView title;
    private final TextView content;
    private final Button button;
    private final TextView close;

    public WxWithdrawDialogView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp of padding on every side, converted to pixels by CacheUtils.
        int padding = CacheUtils.dp2px(24);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(activity);
        title = new TextView(activity);
        content = new TextView(activity);
        button = new Button(activity);
        close = new TextView(activity);
        close.setText("关闭");
        // The close link starts hidden and takes no space until setCloseVisible(true) is called.
        close.setVisibility(GONE);
        // The order of addView sets the top-to-bottom order: icon, title, text, button, close.
        addView(icon);
        addView(title);
        addView(content);
        addView(button);
        addView(close);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setCloseVisible(boolean visible) {
        // GONE, not INVISIBLE, so the hidden link leaves no gap.
        close.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnWxWithdrawDialogListener(OnWxWithdrawDialogListener listener) {
        // Each call replaces both click handlers. The listener must not be null, or a click
        // throws; before any listener is set, clicks do nothing.
        button.setOnClickListener(v -> listener.onButtonClick());
        close.setOnClickListener(v -> listener.onCloseClick());
    }
}
