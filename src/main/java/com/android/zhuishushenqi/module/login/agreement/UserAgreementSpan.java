/*
 * Makes a piece of text act as a link to the user agreement. Tapping it starts an activity built
 * by ChargeActivityLauncher.createIntent with a fixed title and address, and the text is drawn in
 * the color given to the constructor. The analytics click report runs inside the instrumentation
 * enter and exit calls.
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
class UserAgreementSpan extends ClickableSpan {

    final Context context;
    final int     color;

    UserAgreementSpan(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        context.startActivity(com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher.createIntent(context, "用户协议", "https://www.legal-a.example/public-user-aggrement.html?cn=饕餮小说"));
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first keeps the default link look, and the color set next replaces only
        // the default link color.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
