/*
 * Opens the in-app charge or VIP web page for a given Activity by building a page URL from payUrl
 * plus optional tracking parameters and handing it to ChargeActivityLauncher in an Intent. Each
 * public method first stops when teen mode is on, then reads the stored pay switch, formats the
 * URL, appends query parameters and starts the activity. The same category values go both into the
 * URL and into Intent extras. Two of the methods also record the entry source in CacheUtils after
 * starting the page.
 */
package com.sollalix.zhuishushenqi.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.teenmode.TeenModeHelper;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;

import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;

public class VipPayLauncher {
  public static final String payUrl =
      HttpRequestFactory.joinUrl("https://h5.novelapp.example", "/payment/vipCenterAndroid99.html?platform=android");
  /**
   * Caller-supplied Activity used to show dialogs, create the Intent and call startActivity.
   */
  private Activity activity;

  public VipPayLauncher(Activity activity) {
    this.activity = activity;
  }

  public void openVipCenter(String hangUpReason) {
    // With teen mode on, only the dialog is shown: no page starts and no VIP source is recorded.
    if (TeenModeHelper.isEnabled()) {
      DialogUtil.showTeenModeDialog(activity);
      return;
    }
    String paySwitch = (String) PreferenceUtils.getString(AppContext.getInstance().getContext(), "ydmm_pay_switch", "");
    // String.format uses the Boolean (true only when the switch is "1") only if payUrl holds a
    // format specifier; otherwise the extra argument is ignored.
    String vipCenterUrlFormatter = String.format(payUrl, Boolean.valueOf("1".equals(paySwitch)));
    Intent intent = ChargeActivityLauncher.createIntent(activity, "VIP中心", vipCenterUrlFormatter).addFlags(131136);
    // For the "h5vip" reason the first category extra is fixed to the VIP centre title.
    if ("h5vip".equals(hangUpReason)) {
      intent.putExtra("charge_category1", "VIP中心");
    }
    activity.startActivity(intent);
    // Runs after startActivity, so the source is recorded once the launch has been requested.
    CacheUtils.recordVipSource(hangUpReason);
  }

  public void openChargePage(String hangUpReason, String clickLoc) {
    if (TeenModeHelper.isEnabled()) {
      DialogUtil.showTeenModeDialog(activity);
      return;
    }
    String paySwitch = (String) PreferenceUtils.getString(AppContext.getInstance().getContext(), "ydmm_pay_switch", "");
    String pageURL = String.format(payUrl, Boolean.valueOf("1".equals(paySwitch)));
    if (!TextUtils.isEmpty(hangUpReason)) {
      // Parameters are joined with "&" only when the URL already has a query string; otherwise the
      // category is left out of the URL but is still sent as an extra.
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "charge_category1" + "=" + hangUpReason);
      }
    }
    if (!TextUtils.isEmpty(clickLoc)) {
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "charge_category2" + "=" + clickLoc);
      }
    }
    // These three fixed parameters are appended unconditionally; e.g. reason "reader" and location
    // "menu" give payUrl +
    // "&charge_category1=reader&charge_category2=menu&payChannel=1&payPlatform=110&packageName=com.android.sys.ctsttxs".
    pageURL = pageURL.concat("&payChannel=" + "1");
    pageURL = pageURL.concat("&payPlatform=" + "110");
    pageURL = pageURL.concat("&packageName=" + "com.android.sys.ctsttxs");

    Intent intent = ChargeActivityLauncher.createIntent(activity, "VIP中心", pageURL).addFlags(131136);
    // Extras are set even when the arguments are null or empty, unlike the URL parameters.
    intent.putExtra("charge_category1", hangUpReason);
    intent.putExtra("charge_category2", clickLoc);
    activity.startActivity(intent);
  }

  public void openChargePageWithCategories(String hangUpReason, String chargeCategory1, String chargeCategory2) {
    if (TeenModeHelper.isEnabled()) {
      DialogUtil.showTeenModeDialog(activity);
      return;
    }
    String paySwitch = (String) PreferenceUtils.getString(AppContext.getInstance().getContext(), "ydmm_pay_switch", "");
    String pageURL = String.format(payUrl, Boolean.valueOf("1".equals(paySwitch)));
    if (!TextUtils.isEmpty(chargeCategory1)) {
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "charge_category1" + "=" + chargeCategory1);
      }
    }
    if (!TextUtils.isEmpty(chargeCategory2)) {
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "charge_category2" + "=" + chargeCategory2);
      }
    }
    Intent intent = ChargeActivityLauncher.createIntent(activity, "VIP中心", pageURL).addFlags(131136);
    intent.putExtra("charge_category1", chargeCategory1);
    intent.putExtra("charge_category2", chargeCategory2);
    // Comes after the category extras, so for the "h5vip" reason it overwrites chargeCategory1 in
    // the extras while the URL still carries the caller's value.
    if ("h5vip".equals(hangUpReason)) {
      intent.putExtra("charge_category1", "VIP中心");
    }
    activity.startActivity(intent);
    CacheUtils.recordVipSource(hangUpReason);
  }

  public void openChapterChargePage(String hangUpReason, String clickLoc, String bookId, String bookName, int chapterIndex) {
    if (TeenModeHelper.isEnabled()) {
      DialogUtil.showTeenModeDialog(activity);
      return;
    }
    String paySwitch = (String) PreferenceUtils.getString(AppContext.getInstance().getContext(), "ydmm_pay_switch", "");
    String pageURL = String.format(payUrl, Boolean.valueOf("1".equals(paySwitch)));
    if (!TextUtils.isEmpty(hangUpReason)) {
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "charge_category1" + "=" + hangUpReason);
      }
    }
    if (!TextUtils.isEmpty(clickLoc)) {
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "charge_category2" + "=" + clickLoc);
      }
    }
    // -1 marks no chapter: the index is left out of the URL, yet chapter_order_num is still sent
    // as -1.
    if (chapterIndex != -1) {
      boolean inUrls = pageURL.contains("?");
      if (inUrls) {
        pageURL = pageURL.concat("&" + "chapterIndex" + "=" + chapterIndex);
      }
    }
    pageURL = pageURL.concat("&payChannel=" + "1");
    pageURL = pageURL.concat("&payPlatform=" + "110");
    pageURL = pageURL.concat("&packageName=" + "com.android.sys.ctsttxs");
    Intent intent = ChargeActivityLauncher.createIntent(activity, "VIP中心", pageURL).addFlags(131136);
    intent.putExtra("charge_category1", hangUpReason);
    intent.putExtra("charge_category2", clickLoc);
    intent.putExtra("book_id", bookId);
    intent.putExtra("book_name", bookName);
    intent.putExtra("chapter_order_num", chapterIndex);
    activity.startActivity(intent);
  }
}
