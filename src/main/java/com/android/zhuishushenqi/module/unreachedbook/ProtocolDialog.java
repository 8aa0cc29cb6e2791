/*
 * Builds and shows a non-cancelable disclaimer dialog that requires a tick before the user can
 * agree. Every "XXXX" placeholder in the layout text and in the protocol string is replaced with
 * the app name. The agreement title and the privacy title inside the protocol string become
 * AgreementSpan and PrivacySpan links. The confirm button starts disabled and is handed to
 * AgreeCheckListener with the checkbox. The close, confirm, dismiss and key listeners each get
 * this instance.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuishushenqi.R;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProtocolDialog {
    boolean agreed;
    String bookName;
    /**
     * Weak, so the dialog helper does not keep the activity alive; showDialog checks for null
     * before using it.
     */
    private WeakReference<Activity> activityRef;

    public ProtocolDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * If the activity is gone, finishing or destroyed, no dialog is built, mDialog stays null and
     * the final check skips show.
     */
    public void showDialog() {
        Activity activity = this.activityRef.get();
        AlertDialog mDialog = null;
        if (activity != null && !activity.isFinishing()) {
            if (!activity.isDestroyed()) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_protocal_txt, null);
                mDialog = new AlertDialog.Builder(activity, R.style.dialogNoBg).create();
                TextView dialogTitle = (TextView) inflate.findViewById(R.id.dialog_title);
                TextView dialogContent = (TextView) inflate.findViewById(R.id.dialog_content);
                ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
                CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.cb_agree_protocol);
                // A transparent highlight stops a tapped link from drawing a colored background.
                dialogContent.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
                dialogTitle.setText("免责声明");
                TextView textView = (TextView) inflate.findViewById(R.id.dialog_content);
                StringBuilder sb = new StringBuilder();
                String appName = "饕餮小说";
                // replaceAll takes a regex, but "XXXX" has no special characters, so every literal
                // occurrence is replaced.
                sb.append(textView.getText().toString().replaceAll("XXXX", appName));
                textView.setText(sb.toString());
                iv_close.setOnClickListener(new CloseClickListener(this, mDialog, activity));
                String announcements = activity.getString(R.string.local_book_read_protocol).replaceAll("XXXX", appName);
                SpannableString spannableContent = new SpannableString(announcements);
                // Only the first match gets a span; if the string lacks the exact title, it stays
                // plain text.
                Matcher matcher = Pattern.compile("《饕餮小说用户协议》").matcher(spannableContent);
                if (matcher.find()) {
                    // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not extend the
                    // link.
                    spannableContent.setSpan(new AgreementSpan(this, activity), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Matcher matcherPrivacy = Pattern.compile("《饕餮小说用户隐私保护政策》").matcher(spannableContent);
                if (matcherPrivacy.find()) {
                    spannableContent.setSpan(new PrivacySpan(this, activity), matcherPrivacy.start(), matcherPrivacy.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // append adds the spanned text after the placeholder-filled content instead of
                // replacing it.
                dialogContent.append(spannableContent);
                dialogContent.append("\n\n     请您在使用前仔细阅读并了解。");
                dialogContent.append("\n\n     若您同意上述用户协议和隐私保护政策，请点击“同意”并开始使用我们的产品和服务。我们必会竭尽全力保护您的隐私和信息安全。");
                // Without LinkMovementMethod, the TextView does not send taps to the
                // ClickableSpans.
                dialogContent.setMovementMethod(LinkMovementMethod.getInstance());
                TextView tvConfirm = (TextView) inflate.findViewById(R.id.tv_dialog_confirm);
                tvConfirm.setEnabled(false);
                checkBox.setOnCheckedChangeListener(new AgreeCheckListener(this, tvConfirm));
                // Back and outside taps do not dismiss the dialog; key events also go to
                // KeyListener.
                mDialog.setCancelable(false);
                if (mDialog.getWindow() != null) {
                    // A window feature must be requested before content is set.
                    mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Zero spacing, so the inflated layout fills the dialog window.
                mDialog.setView(inflate, 0, 0, 0, 0);
                tvConfirm.setOnClickListener(new ConfirmClickListener(this, mDialog));
                mDialog.setOnDismissListener(new DismissListener(this));
                mDialog.setOnKeyListener(new KeyListener(this, activity));
            }
        }
        // Shows the dialog only if it was built here and is not already showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
