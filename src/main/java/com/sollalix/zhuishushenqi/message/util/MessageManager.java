package com.sollalix.zhuishushenqi.message.util;

import android.view.View;

/** View lookups. */
public class MessageManager {
    public static View findView(View view, int id) {
        return view.findViewById(id);
    }
}
