// Stand-in for the share platform plug-ins (QQ and QZone, Weibo): no platform SDK is in this build,
// so a share through one is logged, answers "failed" at once and nothing is sent.
package com.sollalix.zhuishushenqi.plugin.share.callback;

import android.content.Context;

import com.sollalix.zhuishushenqi.util.Logger;

public class ActivityResultListener {
    public void share(Context context, String title, String text, String url, String imageUrl, int type,
                      ShareListener listener) {
        Logger.info("Share", "not shared to " + type + ": " + title + " | " + text + " | " + url + " | " + imageUrl);
        listener.onFail(this, type);
    }
}
