// Stand-in for the Huawei HMS signed-in account (account kit); none is ever signed in here.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public abstract class AuthAccount extends AbstractAuthAccount {
}
