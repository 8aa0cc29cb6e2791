/*
 * Maps each pay channel the server names by key to its display name and two drawable backgrounds,
 * one for the normal state and one for the selected state; fromKey turns a server key back into a
 * channel.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import com.zhuishushenqi.R;

/** The recharge page's pay channels: the key the server names, the user's name and the backgrounds. */
public enum PayChannel {
    ALIPAY("alipay", "支付宝", R.drawable.bg_pay_alipay, R.drawable.bg_pay_alipay_selected),
    WEIXINPAY("weixinpay", "微信支付", R.drawable.bg_pay_weixin, R.drawable.bg_pay_weixin_selected),
    QQPAY("qqpay", "QQ钱包", R.drawable.bg_pay_qq, R.drawable.bg_pay_qq_selected),
    YOUYIFUPAY("youyifupay", "话费支付", R.drawable.bg_pay_youyifu, R.drawable.bg_pay_youyifu_selected),
    HUABEI("huabei", "花呗", R.drawable.bg_pay_huabei, R.drawable.bg_pay_huabei_selected),
    HUAWEIPAY("huaweipay", "华为支付", R.drawable.bg_pay_huawei, R.drawable.bg_pay_huawei_selected);

    /**
     * Compared in fromKey with equals, so matching is exact and case-sensitive: "Alipay" finds
     * nothing.
     */
    private final String key;
    private final String payWayName;
    /**
     * Drawable resource ids from R, one used when the channel is not chosen and one when it is.
     */
    private final int normalBackground;
    private final int selectedBackground;

    PayChannel(String key, String payWayName, int normalBackground, int selectedBackground) {
        this.key = key;
        this.payWayName = payWayName;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
    }

    /** The channel with the key, or null for a key no channel has. */
    public static PayChannel fromKey(String key) {
        // Linear scan over all six constants; a null key matches nothing and gives null, since
        // channel.key.equals(null) is false.
        for (PayChannel channel : values()) {
            if (channel.key.equals(key)) {
                return channel;
            }
        }
        return null;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public int getNormalBackground() {
        return normalBackground;
    }

    public int getSelectedBackground() {
        return selectedBackground;
    }
}
