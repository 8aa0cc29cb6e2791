/*
 * Supplies the reader activity's ad, purchase-panel, TTS, login-reward and page-event hooks, each
 * called with the activity or view holder it acts on. Most methods read or write the activity's
 * public fields (isTtsMode, bookInfo, currentChapter, currentPage, pageHelper) and hand the work
 * to singletons such as ChapterManager, PayPushManager, TtsPlayer and ReadTimeManager.
 * onPageLoaded writes the current chapter and page, and shouldShowAd and showPayPopup read them
 * later, so their answers depend on the last page loaded. prepareAdData does its book lookup and
 * syncing on a new background thread, and the rest runs on the caller's thread.
 */
package com.android.zhuishushenqi.reader.ads;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.base.startup.ReaderAdListener;
import com.android.zhuishushenqi.core.navigation.NavigationHelper;
import com.android.zhuishushenqi.core.readtime.ReadTimeManager;
import com.android.zhuishushenqi.core.tts.player.TtsPageTracker;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.android.zhuishushenqi.module.booksshelf.activities.ActivityProcessor;
import com.android.zhuishushenqi.module.login.LoginConstants;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.module.reader.gold.GoldCoinManager;
import com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview.PayPushManager;
import com.sollalix.zhuishushenqi.event.AdEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.event.LoginSuccessEvent;
import com.sollalix.zhuishushenqi.reader.ChapterMilestoneManager;
import com.sollalix.zhuishushenqi.reader.core.ReaderRefreshManager;
import com.sollalix.zhuishushenqi.reader.core.buy.BookBuyViewHolder;
import com.sollalix.zhuishushenqi.reader.engine.callback.FinishCallback;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderPageHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.reader.core.chapter.ShelfBookChecker;
import com.sollalix.zhuishushenqi.reader.core.event.ReaderResumeEvent;
import com.sollalix.zhuishushenqi.reader.core.record.BookmarkRecorder;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.BookChapter;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.reading.ChapterRecorder;
import com.sollalix.zhuishushenqi.reading.ShelfSyncHelper;
import com.sollalix.zhuishushenqi.stat.reader.behavior.manager.BehaviorReportManager;
import com.sollalix.zhuishushenqi.stat.reader.behavior.model.BehaviorReport;
import com.sollalix.zhuishushenqi.teenmode.TeenModeHelper;
import com.sollalix.zhuishushenqi.ui.shelf.ShelfOperationHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.DialogUtil;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.tools.ReaderTools;
import com.sollalix.zhuishushenqi.x5webview.IntegralWallTaskLoader;
import com.yuanju.txtreader.lib.model.Book;
import com.yuanju.txtreader.lib.model.TxtChapter;
import com.yuanju.txtreader.lib.model.TxtLine;
import com.yuanju.txtreader.lib.model.TxtPage;
import com.yuanju.txtreader.lib.model.TxtPageInfo;
import com.yuanju.txtreader.lib.settings.PageStyle;
import com.yuanju.txtreader.lib.settings.PagerType;
import com.yuanju.txtreader.lib.settings.ReaderSettings;
import com.yuanju.txtreader.lib.view.TxtPageView;
import com.zhuishushenqi.R;

import java.util.HashMap;

import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;
import app.session.SessionPrefs;
import lib.track.page.read.chapter.ChapterReadTracker;

/**
 * Has no fields of its own, so all state lives on the activity passed in or in the singletons it
 * calls.
 */
public class ReaderAdCallback implements ReaderAdListener {
    @Override
    public void attachTts(ReaderNewActivity activity) {
        // Hands the player the activity's page manager, reader layout, TTS flag and container, so
        // TTS works on the same views the activity shows.
        TtsPlayer.getInstance().attach(activity, activity.pageManager, activity.readerLayout, activity.isTtsMode,
                activity.readerContainer);
    }

    @Override
    public boolean canShowAd(ReaderNewActivity activity, boolean isLeftVip) {
        // Returns true as soon as one of four conditions holds: TTS mode, isLeftVip, ads disabled,
        // or an ad-free account. For example, normal reading with isLeftVip false, ads enabled and
        // no ad-free status gives false.
        return (activity.isTtsMode || isLeftVip || !AppUtils.isAdEnabled() || AppUtils.isAdFree());
    }

    @Override
    public void onPageSelected(ReaderNewActivity activity, int position) {
        // Outside TTS mode with a book open, the only call is PayPushManager.getInstance(), and
        // position is not read.
        if (!activity.isTtsMode && activity.bookInfo != null) {
            PayPushManager.getInstance().getClass();
        }
    }

    @Override
    public void updateTtsState(String state) {
        TtsStateHelper.requestTtsState(state);
    }

    @Override
    public void onAdEvent(ReaderNewActivity activity, AdEvent event) {
        // The activity's count and last-event type are updated before the event is passed on, so
        // they reflect this event whatever PayPushManager does with it.
        activity.adEventCount++;
        activity.adEventType = event.getType();
        PayPushManager.getInstance().onAdEvent(event);
    }

    @Override
    public void onRewardGranted(ReaderNewActivity activity, LoginSuccessEvent event) {
        // Login rewards are ignored in TTS mode, and an event without an account makes the whole
        // method do nothing.
        if (activity.isTtsMode) {
            return;
        }
        if (event.getAccount() != null) {
            ShelfOperationHelper.updateBook(activity.bookInfo.bookId);
            // A new-user gift login reloads the whole reader. Any other source reloads the
            // purchased chapter keys with the account token and, once that finishes, reloads the
            // same chapter index, chapter and offset, so the reading position is kept.
            boolean isNewUserWelfareLogin = LoginConstants.Source.READREWARD_NEW_USER_GIFT == event.getSource();
            if (isNewUserWelfareLogin) {
                activity.reloadReader();
            } else {
                ChapterManager.getInstance().loadPurchasedKeys(AppUtils.getAccount().getToken(), new FinishCallback() {
                    @Override
                    public void onFinish() {
                        activity.reloadChapter(activity.bookChapterIndex, activity.bookChapter, activity.chapterOffset);
                    }
                });
            }

            // The gold coin refresh runs for every login source, after the reload has been
            // started.
            GoldCoinManager.getInstance().refresh();

            // Only the guide, setting and title-bar sources mark the login as changed. Guide
            // reports event d0021 with the book id, setting and title bar report d0031 with the
            // chapter manager's book id and param2 "1", and other sources report nothing.
            if (LoginConstants.Source.READREWARD_GUIDE == event.getSource()) {
                ReaderUtils.setLoginChanged(activity, true);
                HttpRequestFactory.trackEvent("d0021", null, HttpRequestFactory.mapOf("param1", activity.bookInfo.bookId));
            } else if (LoginConstants.Source.READREWARD_SETTING == event.getSource() || LoginConstants.Source.READREWARD_TITLEBAR == event.getSource()) {
                ReaderUtils.setLoginChanged(activity, true);
                HashMap map = new HashMap<>();
                map.put("param1", ChapterManager.getInstance().getBookIdOrEmpty());
                map.put("param2", "1");
                AppUtils.trackEvent("d0031", AppUtils.getSourceChannel(), null, map);
            }

            // Queues the reward refresh task with this callback and the activity. It runs later
            // and does not block the sync and refresh calls that follow.
            ReaderTools.post(new RewardRefreshTask(this, activity));

            ActivityProcessor.getInstance().syncBook(AppUtils.getUserId(), activity.bookInfo.bookId);

            ReaderRefreshManager.getInstance().refresh();

            // The shelf is only synced when no monthly subscription is active, which matches the
            // same check in prepareAdData.
            if (!ChapterManager.getInstance().isMonthlyActive()) {
                ShelfSyncHelper.refresh();
            }
        }
    }

    @Override
    public void dismissPopup() {
        PayPushManager.clear();
    }

    @Override
    public void showPayPopup(ReaderNewActivity activity) {
        // onJump opens the URL from the popup. onSkip offers the add-to-shelf dialog when the open
        // book is not on the shelf, and otherwise finishes the activity.
        PayPushManager.Callback callback = new PayPushManager.Callback() {
            @Override
            public void onJump(String url) {
                NavigationHelper.open(activity, url, true);
            }

            @Override
            public void onSkip() {
                if (activity.bookInfo != null && !ShelfBookChecker.getInstance()
                        .isOnShelf(activity.bookInfo.bookId)) {
                    activity.showAddShelfDialog(1);
                } else {
                    activity.finish();
                }
            }
        };
        // With no book info, or when showIfNeeded returns false, onSkip runs at once, so this ends
        // in the popup, the shelf dialog or finish(). The chapter is passed one-based:
        // currentChapter 4 is sent as 5.
        if (activity.bookInfo == null || !PayPushManager.getInstance()
                .showIfNeeded(activity, activity.bookInfo.bookId, activity.currentChapter + 1, callback)) {
            callback.onSkip();
        }
    }

    @Override
    public boolean isChapterFree(int chapterIndex, boolean isLogin) {
        // chapterIndex is not read, so the answer depends only on isLogin and the chapter
        // manager's own state.
        return ChapterManager.getInstance().isFree(isLogin);
    }

    @Override
    public void bindVipView(BookBuyViewHolder holder, int purchaseStatus) {
        // Outside ad mode the panel gets the plain purchase texts. Ad mode also fills
        // freeWithAdText and adds the no-ads wording. Every view is null-checked because a holder
        // may lack any of them.
        if (!ChapterManager.getInstance().adMode) {
            if (holder.vipText != null) {
                holder.vipText.setText("开通VIP");
            }
            if (holder.buyChapterText != null) {
                holder.buyChapterText.setText("购买章节");
            }
            if (holder.coinBuyText != null) {
                holder.coinBuyText.setText("书币书券购买 >");
            }
        } else {
            if (holder.freeWithAdText != null) {
                holder.freeWithAdText.setText("继续免费看，但是有广告");
            }
            if (holder.vipText != null) {
                holder.vipText.setText("开通VIP，免广告，可缓存");
            }
            if (holder.buyChapterText != null) {
                holder.buyChapterText.setText("购买章节");
            }
            if (holder.coinBuyText != null) {
                holder.coinBuyText.setText("书币书券购买，免广告 >");
            }

            // 按用户状态取开通VIP文案
            if (purchaseStatus == 3) {
                // Only purchase status 3 picks a label. It calls getVipLabel(3, x) with x = 2 for
                // VIP, checked first, then 0 for a logged-in user and 1 otherwise. An empty label
                // keeps the text set above.
                final String labelText;
                if (UserSession.getInstance().isVip()) {
                    labelText = BookBuyViewHolder.getVipLabel(3, 2);
                } else if (holder.isLoggedIn()) {
                    labelText = BookBuyViewHolder.getVipLabel(3, 0);
                } else {
                    labelText = BookBuyViewHolder.getVipLabel(3, 1);
                }
                if (!TextUtils.isEmpty(labelText) && holder.vipText != null) {
                    holder.vipText.setText(labelText);
                }
            }
        }
    }

    @Override
    public void bindBuyTextNormal(BookBuyViewHolder holder) {
        // The coin-buy entry, where the panel has one, is hidden on every call, so the text set on
        // it below is not visible afterwards.
        if (holder.coinBuyText != null) {
            holder.coinBuyText.setVisibility(View.GONE);
        }

        // Outside ad mode the VIP label is chosen as in bindVipView but with first argument 2 and
        // no purchase-status check. The return skips the ad-mode text below.
        if (!ChapterManager.getInstance().adMode) {
            if (holder.coinBuyText != null) {
                holder.coinBuyText.setText("书币书券购买 >");
            }

            if (holder.vipText != null) {
                holder.vipText.setText("开通VIP");
            }

            // 按用户状态取开通VIP文案
            final String labelText;
            if (UserSession.getInstance().isVip()) {
                labelText = BookBuyViewHolder.getVipLabel(2, 2);
            } else if (holder.isLoggedIn()) {
                labelText = BookBuyViewHolder.getVipLabel(2, 0);
            } else {
                labelText = BookBuyViewHolder.getVipLabel(2, 1);
            }
            if (!TextUtils.isEmpty(labelText) && holder.vipText != null) {
                holder.vipText.setText(labelText);
            }
            return;
        }

        // In ad mode only the VIP text changes, and no label lookup is made.
        if (holder.vipText != null) {
            holder.vipText.setText("开通VIP，可缓存");
        }
    }

    @Override
    public boolean shouldShowAd(ReaderNewActivity activity) {
        // Returns false only on page 0 of a chapter after the first, with debug mode off and ads
        // enabled. Page 0 of chapter 3 gives false, and page 0 of chapter 0 gives true.
        return activity.currentPage != 0 || activity.currentChapter <= 0 || ChapterManager.debugMode
                || !AppUtils.isAdEnabled();
    }

    @Override
    public void prepareAdData(ReaderNewActivity activity) {
        // The work runs on a new thread, so these singletons are called from off the main thread.
        // The fetchTaskList call after start() runs at once and does not wait for it.
        new Thread() {
            @Override
            public void run() {
                ReaderIntentBookInfo bookInfo = activity.bookInfo;
                if (bookInfo == null) {
                    return;
                }
                // The category is resolved in three steps: the chapter manager's book info, then
                // the category the book was opened with, then the stored minorcat_ preference.
                String minorCate = "";
                if (ChapterManager.getInstance().getBookInfo() != null) {
                    minorCate = ChapterManager.getInstance().getBookInfo().getMinorCate();
                }
                // 章节管理器里没有分类时，用打开书籍时带入的分类
                if (cn.jzvd.Utils.isEmpty(minorCate) && !cn.jzvd.Utils.isEmpty(
                        bookInfo.minorCate)) {
                    minorCate = bookInfo.minorCate;
                }
                String bookId = bookInfo.bookId;
                // 仍没有分类时，从缓存里获取
                if (TextUtils.isEmpty(minorCate)) {
                    // The current value, which is empty here, is the default, so with nothing
                    // stored the category stays empty.
                    minorCate = PreferenceUtils.getString(
                            AppContext.getInstance().getContext(), "minorcat_" + bookId,
                            minorCate);
                }
                // Read-time tracking starts even when no category was found. The shelf and
                // activity syncs that follow need a logged-in user.
                ReadTimeManager.getInstance().start(bookId, false);
                if (AppUtils.isLoggedIn()) {
                    ActivityProcessor.getInstance().syncBook(AppUtils.getUserId(), bookInfo.bookId);
                }

                if (AppUtils.isLoggedIn() && !ChapterManager.getInstance().isMonthlyActive()) {
                    ShelfSyncHelper.refresh();
                }

                // PayPushManager gets the book id and resolved category after the syncs have been
                // started.
                PayPushManager.getInstance().setBookInfo(bookId, minorCate);

                GoldCoinManager.getInstance().refresh();
            }
        }.start();

        IntegralWallTaskLoader.getInstance().fetchTaskList("1");
    }

    @Override
    public boolean isAdSupported() {
        // Always false, whatever the activity state.
        return false;
    }

    @Override
    public int getAdLayoutId() {
        // 滚动翻页模式用单独的广告布局
        if (2 == ReaderUtils.getPageMode()) {
            return R.layout.custom_reader_ad_scroll;
        }
        return R.layout.custom_ad_layout;
    }

    @Override
    public void release() {
        TtsPlayer.getInstance().release();
    }

    @Override
    public void onPageRendered(ReaderNewActivity activity, ViewGroup page, TxtPageInfo pageInfo) {
        // Only pages that carry an ad rect show an ad. pageInfo.chapter is dereferenced after this
        // guard, so it must be set whenever adRect is set.
        if (pageInfo == null || pageInfo.adRect == null || page == null) {
            return;
        }
        int chapterIndex = pageInfo.chapter.chapterIndex;
        activity.showPageAd();
    }

    @Override
    public void toggleLandscape(ReaderNewActivity activity, ReaderSettings settings) {
        if (activity == null) {
            return;
        }
        // The orientation is taken from the stored flag rather than the activity configuration, so
        // the flag must be updated in both branches below.
        boolean isLandscape = ReaderUtils.isLandscape();
        // Returning to portrait resets the text size to 20.
        if (isLandscape) {
            // 切换回竖屏
            settings.setTextSize(20);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The video is resized and the ad layout refreshed only when d(activity, false)
            // returns true.
            if (cn.jzvd.Utils.getInstance().d(activity, false)) {
                activity.resizeVideo();
                activity.refreshAdLayout();
            }
            ReaderUtils.setLandscape(false);
        } else {
            // 当前是竖屏，切到横屏
            if (ChapterManager.getInstance().adMode
                    && !ChapterManager.getInstance().isMonthlyActive()) {
                DialogUtil.showVipDialog(activity);
                return;
            }
            // 切横屏
            try {
                // Landscape text size is the stored offset plus 20, so an offset of 4 gives 24.
                // The landscape flag is set before the video check runs.
                int currentTextSize = ReaderUtils.getTextSizeOffset();
                settings.setTextSize(currentTextSize + 20);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                ReaderUtils.setLandscape(true);
                if (cn.jzvd.Utils.getInstance().d(activity, true)) {
                    activity.resizeVideo();
                    activity.refreshAdLayout();
                }
                TxtChapter chapter = activity.pageManager.getCurrentPageInfo().chapter;
                // Relayout makes the pages take the new text size and orientation. It needs the
                // current page info, which can throw when that info is missing.
                activity.pageManager.relayout();
            } catch (Exception e) {
                // Any exception is printed, and by then the orientation and flag may already have
                // changed.
                e.printStackTrace();
            }

        }
    }


    @Override
    public void updateAdLayout(ReaderNewActivity activity, TxtPageInfo pageInfo) {
        // In paged styles the menu toggles only when the page has no ad rect, and the method then
        // returns. In vertical scroll, or when the reader or its settings are null, the ad layout
        // is hidden if it is visible.
        if (activity.txtReader != null && activity.txtReader.settings != null
                && activity.txtReader.settings.getPageStyle() != PageStyle.SCROLL_VERTICAL) {
            if (pageInfo == null || pageInfo.adRect == null) {
                activity.toggleMenu();
            }
            return;
        }
        FrameLayout adLayout = activity.rootView.findViewById(com.android.sys.ctsttxs.R.id.adlayout);
        if (adLayout.getVisibility() == View.VISIBLE) {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchDown(ReaderNewActivity activity, TxtPageInfo info, MotionEvent event) {
        if (activity.txtReader == null || activity.txtReader.settings == null
                || info == null) {
            return;
        }
        // Vertical scrolling ignores these touches entirely.
        if (activity.txtReader.settings.getPageStyle() == PageStyle.SCROLL_VERTICAL) {
            return;
        }
        boolean touchInAds = false;
        Rect adRect = info.adRect;
        if (adRect != null && event != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The bounds are strict, so a touch on the rect's edge counts as outside. With left 0
            // and right 100, x = 0 toggles the menu and x = 50 does not. Without a rect or an
            // event, every touch toggles it.
            touchInAds = x > adRect.left && x < adRect.right && y > adRect.top && y < adRect.bottom;
        }
        if (!touchInAds) {
            Log.d("ReaderTouch", "touchDown==================================");
            activity.toggleMenu();
        }
    }

    @Override
    public void onPageLoaded(ReaderNewActivity activity, Book book, String chapterName, TxtPageInfo pageInfo) {
        if (pageInfo != null && activity.txtReader != null) {
            ReaderSettings settings = activity.txtReader.settings;
            // Debug-only log, written in vertical scroll on the third-last page: with 10 pages,
            // that is page index 7.
            if (settings != null && settings.getPageStyle() == PageStyle.SCROLL_VERTICAL
                    && pageInfo.pageIndex == pageInfo.pageCount - 3
                    && pageInfo.chapter != null
                    && cn.jzvd.Utils.getInstance().isDebug()) {
                if (ChapterManager.getInstance().getBookInfo() != null) {
                    ChapterManager.getInstance().getBookInfo().getMinorCate();
                }
                cn.jzvd.Utils.z();
                String bookId = activity.bookInfo.bookId;
                int chapterIndex = pageInfo.chapter.chapterIndex;
                HttpRequestFactory.appendAndLog(HttpRequestFactory.startBuilder(
                        "章节最后一页=========================================== ！！！！！！！！！！！！！！！！=====index====="),
                        pageInfo.pageIndex, "ReaderDebug");
            }
        }

        // Stored before the null guard, so a null page still clears the activity's current page
        // info.
        activity.currentPageInfo = pageInfo;

        if (book == null || pageInfo == null) {
            return;
        }
        if (!activity.isTtsMode) {
            if (activity.pageHelper != null) {
                activity.pageHelper.isPaused();
            }
            // Net-search books skip this block. Other books must be BookChapter instances, because
            // of the cast.
            if (!activity.bookInfo.isNetSearchReader()) {
                activity.bookChapter = (BookChapter) book;
                activity.bookChapterIndex = activity.bookChapter.chapter.chapterIndex;

                // The pending flag is cleared before the delayed update is posted, so each time it
                // is set it causes one update 1000 ms later. Otherwise progress is updated at
                // once.
                if (ChapterManager.getInstance().isDelayPending()) {
                    ChapterManager.getInstance().setDelayPending(false);
                    ReaderTools.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.updateReadProgress(pageInfo);
                        }
                    }, 1000);
                } else {
                    activity.updateReadProgress(pageInfo);
                }
            }
        }

        // Only text and cover pages update chapter and page state. Other page types go straight to
        // activity.onPageLoaded.
        if (pageInfo.pagerType == PagerType.PAGE_TEXT
                || pageInfo.pagerType == PagerType.PAGE_COVER) {
            int newChapterIndex = pageInfo.chapter.chapterIndex;

            // 章节切换
            if (activity.currentChapter != newChapterIndex) {
                BookmarkRecorder.record(newChapterIndex, activity.bookInfo);
                activity.onChapterChanged(pageInfo.chapter.chapterIndex);
                ReaderUtils.onChapterChanged(activity.readerContainer, pageInfo.chapter.chapterIndex);
                ChapterReadTracker.getInstance().onChapterChanged(activity.hashCode());
            }

            ChapterManager cm = ChapterManager.getInstance();
            activity.currentChapter = pageInfo.chapter.chapterIndex;
            cm.getClass();

            activity.currentPage = pageInfo.pageIndex;
            // In TTS mode the scroll position is used, and otherwise the page's position.
            activity.currentPosition = (int) (activity.isTtsMode ? pageInfo.getScrollPosition() : (pageInfo.position));
            long chapterEndPos;
            // In TTS mode the length is the end of the line HttpRequestFactory.elementAt returns
            // for index -1 (start 1200 plus length 35 gives 1235), or 0 with no page or lines.
            // Otherwise it is the chapter's string length.
            if (activity.isTtsMode) {
                TxtPageView pageView = activity.pageManager.pageView;
                chapterEndPos = 0;
                if (pageView != null) {
                    TxtPage txtPage = pageView.currentPage;
                    if (txtPage != null && txtPage.lines != null
                            && !txtPage.lines.isEmpty()) {
                        TxtLine line = (TxtLine) HttpRequestFactory.elementAt(txtPage.lines, -1);
                        if (line != null) {
                            chapterEndPos = line.start + line.length;
                        }
                    }
                }
            } else {
                chapterEndPos = pageInfo.chapter.stringLength;
            }
            activity.chapterLength = (int) chapterEndPos;

            // The TTS page tracker only hears of page changes while playback is running.
            if (TtsPlayer.isPlaying()) {
                TtsPageTracker.getInstance().onPageChanged(pageInfo);
            }

            // The flag passed is true when there is no page helper or it is not locked. Net-search
            // books are not timed.
            if (activity.bookInfo == null || !activity.bookInfo.isNetSearchReader()) {
                ReadTimeManager.getInstance()
                        .onPageRead(book.bookId, pageInfo, activity.pageHelper == null || !activity.pageHelper
                                .isLocked());
            }

            if (!activity.isTtsMode) {
                if (pageInfo.chapterEnd) {
                    activity.showChapterEndTip();
                }

                // Preloads on the second-last page: with pageCount 12, page 10 does it.
                if (activity.currentPage + 2 == pageInfo.pageCount) {
                    activity.preloadNextChapter();
                }

                // Records a chapter once, on its first page, and only if it is not already the
                // recorded chapter.
                if (activity.currentPage == 0 && ChapterRecorder.getRecorded() != activity.currentChapter) {
                    ChapterRecorder.record(activity.currentChapter);
                }

                // By operator precedence this reads: teen mode off, and either no page helper or
                // one that is neither paused nor locked.
                if (!TeenModeHelper.isEnabled() && (activity.pageHelper == null || !activity.pageHelper.isPaused()
                        && !activity.pageHelper.isLocked())) {
                    // The chapter number is one-based. Index 99 on its second-last page gives 100,
                    // which fires onMilestone(100).
                    int chapterNumber = activity.currentChapter + 1;
                    boolean isSecondLastPage = activity.currentPage == pageInfo.pageCount - 2;
                    // 每满100章
                    boolean isHundredthChapter = chapterNumber % 100 == 0;
                    if (isSecondLastPage && isHundredthChapter) {
                        ChapterMilestoneManager.getInstance().onMilestone(chapterNumber);
                    }
                }

                // 弹登录框
                if (activity.bookInfo.mode != 15) {
                    // When the login notice applies, the login screen opens, a per-book flag is
                    // stored, and onPageShown is skipped for this page.
                    if (ChapterManager.getInstance().shouldShowLoginNotice(activity.currentChapter, activity.currentPage)) {
                        activity.startActivity(ZssqLoginActivity.getStartIntent(AppContext.getInstance().getContext()));
                        PreferenceUtils.putBoolean(AppContext.getInstance().getContext(),
                                activity.bookInfo.bookId + "bool_reader_notice_login", true);
                    } else {
                        activity.onPageShown();
                    }
                } else {
                    activity.onPageShown();
                }

                // A report is built and submitted for every text or cover page loaded outside TTS
                // mode, with type "2", action "4" and the fixed message.
                BehaviorReportManager reportManager = BehaviorReportManager.getInstance();
                BehaviorReport report = new BehaviorReport();
                report.setBook(book);
                ChapterManager chapterManager = ChapterManager.getInstance();
                int currentIndex = activity.currentChapter;

                String currentChapterId = "";
                // The chapter id stays empty when the manager holds no chapter at this index. The
                // reward flag is true only for mode 9.
                if (chapterManager.isChapterCached(currentIndex)) {
                    currentChapterId = chapterManager.getChapterAt(currentIndex).getId();
                }
                report.setChapterId(currentChapterId);
                report.setPage(pageInfo);
                report.setType("2");
                ReaderIntentBookInfo intentInfo = activity.bookInfo;
                boolean isReward = false;

                if (intentInfo != null && intentInfo.mode == 9) {
                    isReward = true;
                }
                report.setReward(isReward);
                report.setAction("4");
                report.setMessage("章节加载失败");

                reportManager.submit(report);
            }
        }

        // Runs last, for every non-null book and page, after the activity's chapter and page
        // fields are up to date.
        activity.onPageLoaded(pageInfo);
    }

    @Override
    public void onReaderStart(ReaderNewActivity activity) {

    }

    @Override
    public void onReaderResume(ReaderNewActivity activity) {
        // bookInfo is read outside both try blocks, so a null bookInfo throws out of this method.
        final String bookId = activity.bookInfo.bookId;
        try {
            final String keyPrefer = "key_new_user_prefer_recommend_book_id_will_be_deleted";
            String preferBookId = SessionPrefs.getSession().getString(keyPrefer);
            // The check matches substrings, but only exact entries are dropped. Removing b from
            // "a,b,c" stores "a,c,", with a trailing comma.
            if (!TextUtils.isEmpty(preferBookId) && preferBookId.contains(bookId)) {
                String[] split = preferBookId.split(",");
                StringBuilder builder = new StringBuilder();
                for (int i = 0, length = split.length; i < length; i++) {
                    if (!split[i].equals(bookId)) {
                        builder.append(split[i]);
                        builder.append(",");
                    }
                }
                SessionPrefs.getSession().putString(keyPrefer, builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try from the preference cleanup above, so a failure there does not
        // skip these resume steps.
        try {
            if (activity.txtReader.settings.getPageStyle()
                    == PageStyle.AUTO_SCROLL) {
                activity.txtReader.stopAutoScroll();
            }
            BusProvider.getInstance().post(new ReaderResumeEvent());
            ShelfOperationHelper
                    .updateBook(activity.bookInfo.bookId);
            ReaderPageHelper pageHelper = activity.pageHelper;
            pageHelper.onResume();
            // The page helper is resumed and reloaded before the reader refresh, which then draws
            // with its updated state.
            pageHelper.reload();
            activity.refreshReader();

            ReadTimeManager.getInstance().saveChapter(activity.currentChapter);
            // The guide view is hidden on resume.
            PreferenceUtils.setViewVisibility(
                    activity.guideView,
                    View.GONE
            );
            LifecycleRegistry lifecycleRegistry = activity.lifecycleRegistry;
            // ON_RESUME is dispatched last, and only when a registry exists. Any earlier exception
            // skips it; the catch below prints it.
            if (lifecycleRegistry != null) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTtsPlaying() {
        // Reports the player's global playback state, not anything kept on an activity.
        return TtsPlayer.isPlaying();
    }

    @Override
    public void onReaderClose(ReaderNewActivity activity) {
        // Passes the fixed code 3 to the activity's own close routine.
        activity.closeReader(3);
    }
}
