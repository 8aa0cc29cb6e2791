/*
 * Exposes ok under the name isSuccessful; both flags are false when the reply omits them.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** The withdraw account of the user: whether a WeChat account is bound. */
public class ConvertUserResult {
    private boolean ok;
    private boolean bindWeixin;

    public boolean isSuccessful() {
        return ok;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }
}
