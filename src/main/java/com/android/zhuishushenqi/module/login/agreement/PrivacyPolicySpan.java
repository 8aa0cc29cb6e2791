/*
 * Makes a piece of text act as a link to the privacy page. Tapping it starts an activity built by
 * ChargeActivityLauncher.createIntent with a fixed title and address, and the text is drawn in the
 * color given to the constructor. The click is bracketed by instrumentation enter and exit calls,
 * with the analytics report in between.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
class PrivacyPolicySpan extends ClickableSpan {

    final Context context;
    final int     color;

    PrivacyPolicySpan(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // Unlike the sibling spans, the cn query value here is written already percent-encoded,
        // and the address also carries company and email parameters.
        context.startActivity(com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher.createIntent(context,
                "隐私保护",
                "https://www.legal-b.example/public-user-privacy.html?cn=%E9%A5%95%E9%A4%AE%E5%B0%8F%E8%AF%B4&company=ExampleTechLtd&email=contact@mail.example"));
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link styling is applied first; the configured color then overrides the
        // default link color.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
