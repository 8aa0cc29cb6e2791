/*
 * A clickable span for the privacy policy title in the protocol dialog. A tap opens the policy
 * page through ChargeActivityLauncher with a fixed title and address. The link text takes the
 * text_red_EE color in place of the default link color.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.zhuishushenqi.R;

@NBSInstrumented
class PrivacySpan extends ClickableSpan {
    /**
     * Kept for the span's whole life; it starts the page and supplies the color.
     */
    final Activity activity;

    /**
     * Only the activity is stored; the dialog argument goes unused here.
     */
    PrivacySpan(ProtocolDialog protocolDialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        Activity activity = this.activity;
        activity.startActivity(ChargeActivityLauncher.createIntent(activity, "隐私保护政策",
                "https://www.privacy-host.example/public-user-privacy.html?cn=%E9%A5%95%E9%A4%AE%E5%B0%8F%E8%AF%B4&company=ExampleCompany&email=contact@mail.example"));
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Set after super.updateDrawState, so it overrides the link color but keeps the underline
        // that super applied.
        tp.setColor(activity.getResources().getColor(R.color.text_red_EE));
    }
}
