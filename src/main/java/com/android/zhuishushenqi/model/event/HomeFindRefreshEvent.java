package com.android.zhuishushenqi.model.event;

/** Posted when the account's balances changed, so pages that show them refresh. */
public class HomeFindRefreshEvent {
}
