/*
 * Finds the four text views of the buy panel once in the constructor and exposes them as final
 * fields; getVipLabel picks the VIP button text from the status and the user type.
 */
package com.sollalix.zhuishushenqi.reader.core.buy;

import android.view.View;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

/** The reader's buy panel: the VIP offer, buying the chapter, buying with coins, reading on with ads. */
public class BookBuyViewHolder {
    public final View itemView;
    public final TextView vipText;
    public final TextView buyChapterText;
    public final TextView coinBuyText;
    public final TextView freeWithAdText;

    public BookBuyViewHolder(View itemView) {
        this.itemView = itemView;
        vipText = itemView.findViewById(R.id.vip_text);
        buyChapterText = itemView.findViewById(R.id.buy_chapter_text);
        coinBuyText = itemView.findViewById(R.id.coin_buy_text);
        freeWithAdText = itemView.findViewById(R.id.free_with_ad_text);
    }

    /**
     * Reads the global login state, not anything tied to this panel.
     */
    public boolean isLoggedIn() {
        return AppUtils.isLoggedIn();
    }

    /**
     * The VIP offer's text for the user (0 signed in, 1 signed out, 2 VIP); null keeps the default.
     * Status 3 is the panel that also offers the monthly subscription.
     */
    public static String getVipLabel(int status, int userType) {
        // The user type wins over the status: types 2 and 1 return fixed labels whatever the
        // status, and other types fall through to the status check.
        if (userType == 2) {
            return "续费VIP";
        }
        if (userType == 1) {
            return "登录开通VIP";
        }
        // e.g. userType 0 with status 3 gets the monthly label, while userType 0 with status 1
        // gets null.
        return status == 3 ? "开通VIP，包月畅读" : null;
    }
}
