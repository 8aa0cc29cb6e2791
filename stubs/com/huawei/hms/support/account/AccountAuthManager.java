// Stand-in for the Huawei HMS account kit: the sign-in goes to the HMS app, and any answer read back
// is "not signed in" (a failed task), since no Huawei account service is in this build.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthManager {
    /** The status code of the failed task: no account signed in. */
    public static final int NOT_SIGNED_IN = 1;

    public static Intent getSignInIntent(Context context) {
        return new Intent().setPackage("com.huawei.hwid");
    }

    /**
     * Ignores data and always fails; HMS parses the sign-in result from the intent.
     */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return new Task<>(null, new ApiException(NOT_SIGNED_IN));
    }
}
