/*
 * A clickable text line whose label, 48-pixel padding on each side and click listener are all
 * fixed in the constructor. currentState is static, so every instance shares it.
 */
package com.android.zhuishushenqi.module.audio.dialog;

import android.content.Context;
import android.widget.TextView;

/** The VIP offer's agreement line: tapping it opens the auto-renewal agreement. */
public class VoiceBuyView extends TextView {
    /** The offer's state: 0 while nothing is being bought. */
    public static int currentState;

    public VoiceBuyView(Context context) {
        super(context);
        setText("《自动续费服务协议》");
        setPadding(48, 0, 48, 0);
        setOnClickListener(new VipAgreementClickListener(context));
    }
}
