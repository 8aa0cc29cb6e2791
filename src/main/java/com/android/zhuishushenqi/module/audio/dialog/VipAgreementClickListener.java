/*
 * Handles a tap on the VIP agreement link by opening the charge screen with a fixed title and
 * agreement page address, then reports the tapped view to the Sensors tracking helper.
 */
package com.android.zhuishushenqi.module.audio.dialog;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;

public final class VipAgreementClickListener implements View.OnClickListener {
    /**
     * Context that starts the charge screen; set once in the constructor and never replaced.
     */
    public final Context context;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        int i = VoiceBuyView.currentState;
        context.startActivity(ChargeActivityLauncher.createIntent(context, "VIP\u6743\u76ca\u8bf4\u660e", "https://h5.reader.example/agreement/automaticRenewalServiceProtoco.html?cn=\u793a\u4f8b\u9605\u8bfb"));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public VipAgreementClickListener(Context context) {
        this.context = context;
    }
}
