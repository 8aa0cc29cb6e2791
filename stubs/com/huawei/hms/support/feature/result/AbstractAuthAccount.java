// Stand-in for the Huawei HMS account data (account kit): what a signed-in account tells.
package com.huawei.hms.support.feature.result;

import android.net.Uri;

public abstract class AbstractAuthAccount {
    public abstract String getAccessToken();

    public abstract String getOpenId();

    public abstract String getDisplayName();

    public abstract Uri getAvatarUri();
}
