/*
 * A clickable span for the user agreement title in the protocol dialog. A tap opens the agreement
 * page through ChargeActivityLauncher with a fixed title and address. The span is drawn in the
 * text_red_EE color instead of the default link color.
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
class AgreementSpan extends ClickableSpan {
    /**
     * Strong reference to the activity, used both to start the page and to read the color
     * resource.
     */
    final Activity activity;

    /**
     * The dialog argument is not stored; only the activity is kept.
     */
    AgreementSpan(ProtocolDialog protocolDialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        Activity activity = this.activity;
        activity.startActivity(ChargeActivityLauncher.createIntent(activity, "用户协议",
                "http://www.agreement-host.example/public-user-aggrement.html?cn=饕餮小说"));
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Runs after super, which sets the link color and underline, so this color replaces the
        // link color while the underline stays.
        tp.setColor(activity.getResources().getColor(R.color.text_red_EE));
    }
}
