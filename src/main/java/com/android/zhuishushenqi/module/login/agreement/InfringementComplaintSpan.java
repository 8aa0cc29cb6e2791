/*
 * Makes a piece of text act as a link. Tapping it starts an activity built by
 * ChargeActivityLauncher.createIntent with a fixed page title and a fixed complaint-guidelines
 * address. The text is drawn in the color given to the constructor. The enter and exit
 * instrumentation calls bracket the click, so the launch and the analytics report fall inside one
 * tracked action.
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
class InfringementComplaintSpan extends ClickableSpan {

    final Context context;
    final int     color;

    InfringementComplaintSpan(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        context.startActivity(com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher.createIntent(context,
                "侵权申诉",
                "https://h5.reader.example/agreement/public-guidelinesForTortClaims.html?cn=饕餮小说&company=SampleNetworkLtd"));
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the standard link look first, so setting the color afterwards
        // replaces the default link color and keeps the rest of that look.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
