/*
 * Static helpers that a topic screen calls for user actions: adding a book to the shelf, opening
 * report sheets, showing a more-options popup, sharing a topic and delaying a tab update. None of
 * them keeps state; each builds its UI or request from its arguments and hands the rest to
 * listeners, runnables or callbacks that receive the activity and an id. addToBookshelf is the
 * only multi-step flow. It fetches book info, then checks teen mode and shelf capacity, then
 * writes a local read record, and it reports each outcome of the request to the caller's listener.
 */
package com.android.zhuishushenqi.community.topic.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.zhuishushenqi.community.topic.detail.TopicConstants;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.starcircle.TopicDetailBean;
import com.sollalix.zhuishushenqi.teenmode.TeenModeHelper;
import com.sollalix.zhuishushenqi.ui.ActionSheetDialog;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookInfoCallback;
import com.sollalix.zhuishushenqi.ui.bookinfo.api.BookApi;
import com.sollalix.zhuishushenqi.ui.dialog.login.NotifyLoginDialog;
import com.sollalix.zhuishushenqi.util.AddBookListener;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.ShareHelper;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import com.sollalix.zhuishushenqi.util.track.EventTracker;
import lib.base.app.AppContext;

public class TopicActions {
    /**
     * Loads the book's info over the network and adds the book only if every check passes. Each
     * failure path shows a message and calls onFailure(null), and a completed add calls
     * onSuccess(null).
     */
    public static void addToBookshelf(final Context context, String bookId, final AddBookListener addBookListener) {
        // With a null context or an empty id the method returns at once, and the listener is never
        // called.
        if (context != null && !TextUtils.isEmpty(bookId)) {
            BookApi.loadBookInfo(bookId, new BookInfoCallback() {
                @Override
                public void onGetDataFail(HttpError error) {
                    // A network failure shows the same generic message as an empty response below.
                    PreferenceUtils.showMessage("加入书架失败，请检查网络或稍后重试！");
                    addBookListener.onFailure(null);
                }

                @Override
                public void onGetDataSuccess(Object data) {
                    BookInfo book = (BookInfo) data;
                    // A null book, or one without an id, is handled exactly like a network
                    // failure.
                    if (book == null || TextUtils.isEmpty(book.getId())) {
                        PreferenceUtils.showMessage("加入书架失败，请检查网络或稍后重试！");
                        addBookListener.onFailure(null);
                    } else if (TeenModeHelper.isEnabled()) {
                        PreferenceUtils.showMessage("青少年模式暂不支持加入书架");
                        addBookListener.onFailure(null);
                    } else if (AppUtils.isBookshelfFull()) {
                        PreferenceUtils.showToast(context, context.getString(R.string.book_add_overflow), Toast.LENGTH_SHORT);
                        addBookListener.onFailure(null);
                    } else {
                        try {
                            // The read record is created before the add is recorded in
                            // preferences. An exception from either step, from the login prompt or
                            // from onSuccess lands in the catch and is reported as a failure.
                            BookReadRecordHelper.getInstance().create(book);
                            PreferenceUtils.recordBookAdded(context, book.getId());
                            // The login prompt appears only when the preference is unset or true,
                            // the user is not logged in and the context is an Activity, which the
                            // dialog requires.
                            if (PreferenceUtils.getBoolean(context, "add_update_notify_login", true) && !AppUtils.isLoggedIn()
                                    && context instanceof Activity) {
                                NotifyLoginDialog.show((Activity) context);
                            }
                            addBookListener.onSuccess(null);
                        } catch (Exception exp) {
                            PreferenceUtils.showToast(context, exp.getMessage(), Toast.LENGTH_SHORT);
                            addBookListener.onFailure(null);
                            // The return skips the toast below, so a failed add never shows the
                            // added message.
                            return;
                        }
                        // Shown after onSuccess has run, with the book title filled into the
                        // add_book_event string.
                        PreferenceUtils.showToast(context, String.format(context.getString(R.string.add_book_event), book.getTitle()), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Opens a report sheet listing the reasons from post_detail_report, and hands the chosen item
     * to ReportClickListener together with the post id.
     */
    public static void showPostReportDialog(Activity activity, String postId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity, "举报", activity.getResources().getStringArray(R.array.post_detail_report), -1, new ReportClickListener(postId, activity));
        actionSheetDialog.build().show();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread.
     */
    public static void scheduleTabUpdate(final Activity mActivity, final CommonTabLayout tabLayout, long delayMillis) {
        new Handler().postDelayed(new TabSelectRunnable(mActivity, tabLayout), delayMillis);
    }

    /**
     * Shows nothing for an empty topic id. The x offset puts the menu's right edge 25dp right of
     * the anchor's left edge: with content 300px wide and 25dp = 75px, xoff is 75 - 300 = -225.
     */
    public static void showMoreMenu(final Activity mActivity, View positionView, String topicId) {
        if (!TextUtils.isEmpty(topicId)) {
            PopupWindow popupWindow = new PopupWindow(mActivity);
            // The popup wraps its content in both dimensions, on a transparent background.
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.community_start_circle_layout_more, null);
            contentView.setOnClickListener(new MoreMenuClickListener(popupWindow, mActivity, topicId));
            popupWindow.setContentView(contentView);
            popupWindow.setAnimationStyle(R.style.home_menu_anim);
            // Measured UNSPECIFIED, so the content takes its natural size and its width is known
            // before the popup is shown.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Shift the menu left by its measured width, 25dp from the anchor's left edge
            popupWindow.showAsDropDown(positionView, CacheUtils.dp2px(25.0f) - contentView.getMeasuredWidth(), 0);
        }
    }

    /**
     * Uses the same sheet and reasons as showPostReportDialog, but the choice goes to
     * PostReportClickListener with the topic id.
     */
    public static void showTopicReportDialog(Activity activity, String topicId) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity, "举报", activity.getResources().getStringArray(R.array.post_detail_report), -1, new PostReportClickListener(topicId, activity));
        actionSheetDialog.build().show();
    }

    /**
     * Does nothing when the detail or its data is null. The share link fills SHARE_URL_FORMAT with
     * the topic id and a fixed package string, and a missing user gives an empty avatar string
     * instead of failing.
     */
    public static void shareTopic(Context context, int type, TopicDetailBean topicDetail) {
        if (topicDetail != null && topicDetail.getData() != null) {
            String avatar;
            TopicDetailBean.DataBean data = topicDetail.getData();
            String title = data.getTitle();
            String body = data.getDescription();
            String shareUrl = String.format(TopicConstants.SHARE_URL_FORMAT, data.get_id(), "com.android.sys.ctsttxs");
            if (data.getUser() == null) {
                avatar = "";
            } else {
                avatar = data.getUser().getAvatar();
            }
            ShareHelper.share(context, title, body, shareUrl, avatar, type, new ShareCallback(context, type));
            // The event is logged with the same share type, id, title and URL that were passed to
            // ShareHelper.
            EventTracker.trackEvent(type, "大神圈视频详情", data.get_id(), title, shareUrl);
        }
    }
}
