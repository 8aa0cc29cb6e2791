/*
 * Builds the reader's view tree in code and drives the ChapterManager singleton from it.
 * currentChapter is the one index every path reads. reloadReader hands it to initChapterSource
 * with this activity as load listener. onLoadSuccess and the chapter callbacks then call
 * refreshReader, which either lays the text out through showChapter or locks the pages behind the
 * buy panel. Each page the TxtReaderView shows returns through onPageTurned to the
 * ReaderAdCallback, and onDestroy reports the reading time before clearing the manager's instance.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.LifecycleRegistry;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.base.startup.ReaderAdListener;
import com.android.zhuishushenqi.reader.ads.ReaderAdCallback;

import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketReaderTaskHelper;
import com.android.zhuishushenqi.module.task.redpacket.view.ReaderRedPacketCornerView;
import com.android.zhuishushenqi.module.tts.view.SpeakingView;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.event.AdEvent;
import com.sollalix.zhuishushenqi.event.BatchPayEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.event.LoginSuccessEvent;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.model.ChapterLink;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderDialog;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderPageHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.reader.core.buy.BookBuyViewHolder;
import com.sollalix.zhuishushenqi.reader.core.chapter.ShelfBookChecker;
import com.sollalix.zhuishushenqi.reader.txtreader.model.BookChapter;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderConfig;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.yuanju.txtreader.lib.model.TxtChapter;
import com.yuanju.txtreader.lib.model.TxtPageInfo;
import com.yuanju.txtreader.lib.settings.PageStyle;
import com.yuanju.txtreader.lib.view.TxtReaderView;
import com.zhuishushenqi.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The reader screen: opens the book of its intent through ChapterManager and shows the current
 * chapter's pages, turned on into the next chapter and back. A chapter that has to be bought first
 * opens the purchase dialog instead. Its ReaderAdCallback hears each moment: opening, coming back,
 * each page loaded, touches, TTS, the buy panel, landscape, logins, ad events and leaving.
 */
public class ReaderNewActivity extends BaseActivity implements ChapterManager.ChapterLoadListener {
    /**
     * Key of the Serializable ReaderIntentBookInfo; onCreate reads it without a null check, so
     * every intent must carry it.
     */
    public static final String EXTRA_BOOK = "reader_book";
    /**
     * Key of the starting chapter index; an intent without it starts at 0.
     */
    public static final String EXTRA_CHAPTER = "reader_chapter";
    /** A local txt book: its file. */
    public static final String EXTRA_LOCAL_PATH = "reader_local_path";

    public ReaderIntentBookInfo bookInfo;
    public View rootView;
    public ViewGroup readerContainer;
    public View guideView;
    public ReaderDialog expiredDialog;
    public boolean isTtsMode;
    /**
     * Zero-based chapter index, as updateReadProgress adds one to show it; it starts at the
     * intent's chapter and onChapterChanged moves it.
     */
    public int currentChapter;
    public int currentPage;
    public int currentPosition;
    public int chapterLength;
    public int chapterOffset;
    public int bookChapterIndex;
    public int adEventCount;
    public int adEventType;
    /** The engine's page manager and reader: in this build both are the one page view. */
    public TxtReaderView pageManager;
    public TxtReaderView txtReader;
    public ViewGroup readerLayout;
    public ReaderPageHelper pageHelper;
    public BookChapter bookChapter;
    public TxtPageInfo currentPageInfo;
    /** The lifecycle of what the pages show (ads), resumed with the reader. */
    public LifecycleRegistry lifecycleRegistry;
    public ReaderAdListener adListener;
    /**
     * Starts GONE; showPageAd fills and shows it, and onPageShown hides it again for each new
     * page.
     */
    private FrameLayout adLayout;
    /** The red-packet tasks of the reader, and their corner over the page. */
    public RedPacketReaderTaskHelper redPacketTaskHelper;
    public ReaderRedPacketCornerView redPacketCorner;
    /**
     * The one TxtReaderView that pageManager and txtReader also point to; it sits inside the
     * ScrollView.
     */
    private TxtReaderView readerView;
    /**
     * The whole text of a local file, read once in reloadReader; while it is non-null,
     * refreshReader and showChapter use the one-chapter local mode.
     */
    private String localText;
    /** The speaking panel over the page while in TTS mode. */
    public SpeakingView speakingView;

    /**
     * Sets only the book and chapter extras; a caller opening a local file must add
     * EXTRA_LOCAL_PATH itself, or reloadReader treats the book as online.
     */
    public static Intent createIntent(Context context, ReaderIntentBookInfo book, int chapter) {
        return new Intent(context, ReaderNewActivity.class).putExtra(EXTRA_BOOK, book).putExtra(EXTRA_CHAPTER, chapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookInfo = (ReaderIntentBookInfo) getIntent().getSerializableExtra(EXTRA_BOOK);
        currentChapter = getIntent().getIntExtra(EXTRA_CHAPTER, 0);
        readerView = new TxtReaderView(this);
        pageManager = txtReader = readerView;
        // Page mode 2 gives vertical scrolling; any other value gives page turning.
        readerView.settings.setPageStyle(ReaderUtils.getPageMode() == 2 ? PageStyle.SCROLL_VERTICAL : PageStyle.PAGE_TURN);
        // A tap (a touch that turns no page) toggles the menu; in vertical scrolling it hides the ad.
        readerView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && readerView.isTap(event)) {
                adListener.onTouchDown(this, currentPageInfo, event);
                if (readerView.settings.getPageStyle() == PageStyle.SCROLL_VERTICAL) {
                    adListener.updateAdLayout(this, currentPageInfo);
                }
            }
            // Returning false leaves the event unconsumed, so the view still handles it and turns
            // pages.
            return false;
        });
        readerView.setOnPageChangeListener(this::onPageTurned);
        ScrollView scrollView = new ScrollView(this);
        // fillViewport stretches the reader to at least the screen's height inside the ScrollView.
        scrollView.setFillViewport(true);
        scrollView.addView(readerView);
        readerContainer = scrollView;
        adLayout = new FrameLayout(this);
        adLayout.setId(R.id.adlayout);
        adLayout.setVisibility(View.GONE);
        readerLayout = new FrameLayout(this);
        readerLayout.addView(readerContainer);
        // Added after the container, so the FrameLayout draws the ad layout above the pages.
        readerLayout.addView(adLayout);
        rootView = readerLayout;
        setContentView(rootView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initTitle(bookInfo.bookTitle);
        expiredDialog = new ReaderDialog(this, "本书版权已到期");
        pageHelper = new ReaderPageHelper(readerView);
        lifecycleRegistry = new LifecycleRegistry(this);
        // The ad callback has to exist before register and reloadReader: events, touches and page
        // callbacks all go through adListener.
        adListener = new ReaderAdCallback();
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getInstance().register(this);
        adListener.onReaderStart(this);
        adListener.prepareAdData(this);
        initRedPacket();
        // Runs last, after the ad callback and red-packet views exist, because the load callbacks
        // it starts reach refreshReader and the page callbacks.
        reloadReader();
    }

    /** The red-packet task page's place over the book page, the task helper and its corner. */
    private void initRedPacket() {
        FrameLayout taskContainer = new FrameLayout(this);
        taskContainer.setId(R.id.fl_reader_task_fragment_container);
        // addContentView stacks both views over the reader: first the full-screen task container,
        // then the corner, which is therefore drawn above the task page.
        addContentView(taskContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        redPacketTaskHelper = new RedPacketReaderTaskHelper(this);
        redPacketCorner = new ReaderRedPacketCornerView(this, redPacketTaskHelper);
        // The corner is placed at the top end.
        addContentView(redPacketCorner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Opens the book at the current chapter. */
    public void reloadReader() {
        ChapterManager manager = ChapterManager.getInstance();
        ReaderConfig config = new ReaderConfig();
        config.bookId = bookInfo.bookId;
        // The book's tocId goes in as cpId, and its mode as sourceType.
        config.cpId = bookInfo.tocId;
        config.sourceType = bookInfo.mode;
        config.chapterIndex = currentChapter;
        config.totalChapterCount = bookInfo.bookChapterCount;
        config.allowVoucher = bookInfo.allowVoucher;
        config.monthlyEnabled = bookInfo.bookIsMonthly;
        config.readerView = readerView;
        config.localPath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);
        // A path extra alone makes the book local; without one, the manager loads chapters for
        // bookId.
        config.isLocalBook = config.localPath != null;
        if (config.isLocalBook) {
            // A local book is read whole into localText and given one TxtChapter named after the
            // book, so the manager sees a one-chapter table.
            localText = readFile(config.localPath);
            TxtChapter chapter = new TxtChapter();
            chapter.name = bookInfo.bookTitle;
            manager.setTxtChapters(Collections.singletonList(chapter));
        }
        manager.setBookInfoFromIntent(bookInfo);
        // this is the ChapterLoadListener: the manager's success leads to refreshReader, and its
        // errors to setText on the page.
        manager.initChapterSource(this, config, this);
        manager.reportReaderOpen();
    }

    private static String readFile(String path) {
        File file = new File(path);
        // The buffer is the file's full length; readFully fills it, and the bytes are decoded as
        // UTF-8.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            // On an IOException, the exception's message is returned in place of the text and is
            // later shown as the page.
            return e.getMessage();
        }
    }

    /** Shows the current chapter; one that has to be bought first opens the purchase dialog. */
    public void refreshReader() {
        // A local book skips ChapterManager entirely: the whole file is one chapter.
        if (localText != null) {
            showChapter(bookInfo.bookTitle, localText);
            return;
        }
        ChapterManager manager = ChapterManager.getInstance();
        Chapter chapter = manager.getChapterAt(currentChapter);
        // The chapter at currentChapter falls back to the manager's current chapter; when both are
        // null, nothing is shown and the page keeps its old text.
        if (chapter == null) {
            chapter = manager.getCurrentChapter();
        }
        ChapterLink link = manager.getChapterLink(currentChapter);
        if (chapter == null) {
            return;
        }
        // Without a link, the content is shown as it is, with no price check and no decryption.
        if (link == null) {
            showChapter(chapter.getTitle(), chapter.getContent());
            return;
        }
        int priceType = manager.getPriceType(currentChapter);
        // Only price types 1 and 2 are read here; any other value, such as 0, opens the buy panel
        // with type 2, and the pages stay locked.
        if (priceType != 1 && priceType != 2) {
            showPurchaseDialog(2);
            return;
        }
        initTitle(link.getTitle());
        // A linked chapter's content is decrypted with the link and book id before layout, and the
        // action bar title follows the link.
        showChapter(link.getTitle(), manager.decryptChapterContent(link, chapter.getContent(), bookInfo.bookId));
    }

    /** Lays the current chapter's text out in the engine's pages; the engine hands the page it shows on. */
    private void showChapter(String title, String text) {
        TxtChapter chapter = new TxtChapter();
        chapter.name = title;
        chapter.chapterIndex = currentChapter;
        // Unlocks the pages that showPurchaseDialog locked, so a bought chapter can be turned
        // again.
        pageHelper.setLocked(false);
        // The engine's chapter count is 1 for a local file, and the number of chapter links
        // otherwise.
        readerView.chapterCount = localText != null ? 1 : ChapterManager.getInstance().getChapterLinkCount();
        // A null text is laid out as an empty chapter rather than passed on to the engine.
        readerView.showChapter(chapter, text == null ? "" : text);
    }

    /** Each page the engine shows, a neighbouring chapter's included, goes to the page-loaded callback. */
    private void onPageTurned(TxtPageInfo page) {
        // Each page gets a fresh BookChapter carrying the book id and the page's own chapter,
        // whose name is passed as the title.
        BookChapter book = new BookChapter();
        book.bookId = bookInfo.bookId;
        book.chapter = page.chapter;
        adListener.onPageLoaded(this, book, page.chapter.name, page);
    }

    /** Asks to buy the current chapter on the buy panel: type 3 offers the monthly subscription too. */
    public void showPurchaseDialog(int type) {
        // Locks the pages first. Only showChapter unlocks them, so cancelling the dialog leaves
        // the page locked.
        pageHelper.setLocked(true);
        View panel = getLayoutInflater().inflate(R.layout.reader_buy_panel, null);
        BookBuyViewHolder holder = new BookBuyViewHolder(panel);
        // Type 3 gets the VIP binding; every other type, including the 2 that refreshReader
        // passes, gets the plain buy text.
        if (type == 3) {
            adListener.bindVipView(holder, type);
        } else {
            adListener.bindBuyTextNormal(holder);
        }
        new AlertDialog.Builder(this).setMessage(type == 3 ? "开通包月或购买本章后继续阅读" : "购买本章后继续阅读")
                .setView(panel)
                .setPositiveButton("购买", (dialog, which) -> buyChapter())
                .setNegativeButton("取消", null)
                .show();
    }

    private void buyChapter() {
        ChapterManager manager = ChapterManager.getInstance();
        // Buys at currentChapter with the user's token and the price type read again now. Success
        // runs refreshReader again; failure puts the error message on the page.
        manager.buyChapterWithActivity(this, AppUtils.getToken(), currentChapter, manager.getPriceType(currentChapter),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        refreshReader();
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        onLoadFailed(error.getMessage());
                    }
                });
    }

    /** Moves to another chapter: shown from the cache once the page loaded now is handled, else loaded first. */
    public void onChapterChanged(int index) {
        // Set before either path, so refreshReader reads the new index.
        currentChapter = index;
        ChapterManager manager = ChapterManager.getInstance();
        if (manager.isChapterCached(index)) {
            // Posting defers the refresh until the view's current work, such as the page being
            // handled, is done.
            readerView.post(this::refreshReader);
            return;
        }
        // An uncached chapter is loaded first; the failure text joins code and message with a
        // colon, so code 404 and message "not found" give "404:not found".
        manager.loadChapterWithCallback(index, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                refreshReader();
            }

            @Override
            public void onFailure(HttpError error) {
                onLoadFailed(error.getCode() + ":" + error.getMessage());
            }
        });
    }

    public void preloadNextChapter() {
        // Asks the manager to fetch the chapter after the current one ahead of time.
        ChapterManager.getInstance().prefetchChapter(currentChapter + 1);
    }

    /** Shows the chapter again at the offset, e.g. once the keys bought are loaded. */
    public void reloadChapter(int index, BookChapter book, int offset) {
        // The offset is stored before the chapter change starts.
        chapterOffset = offset;
        onChapterChanged(index);
    }

    public void closeReader(int reason) {
        finish();
    }

    /** Asks whether to put the book on the shelf before leaving; the reader closes either way. */
    public void showAddShelfDialog(int reason) {
        new AlertDialog.Builder(this).setMessage("喜欢本书就加入书架吧")
                .setPositiveButton("加入书架", (dialog, which) -> {
                    // Saves chapter, position and page to the shelf, then leaves.
                    ChapterManager.getInstance().saveBookShelfInfo(currentChapter, currentPosition, currentPage, 1);
                    finish();
                })
                .setNegativeButton("不了", (dialog, which) -> finish())
                .show();
    }

    /** Fits a video playing on the page to the screen; this build plays none. */
    public void resizeVideo() {
        readerLayout.requestLayout();
    }

    public void refreshAdLayout() {
        showPageAd();
    }

    /**
     * Puts the ad layout on the page. canShowAd is true where the reader shows no ad (TTS, a VIP,
     * ads switched off, an ad-free user); the ad SDK stand-ins fill the layout with no ad.
     */
    public void showPageAd() {
        // Either check stops it: canShowAd true or shouldShowAd false leaves the layout as it is.
        if (adListener.canShowAd(this, UserSession.getInstance().isVip()) || !adListener.shouldShowAd(this)) {
            return;
        }
        // Old views are removed first, so each call leaves exactly one inflated ad layout.
        adLayout.removeAllViews();
        getLayoutInflater().inflate(adListener.getAdLayoutId(), adLayout);
        adLayout.setVisibility(View.VISIBLE);
    }

    /** The menu is the action bar: shown or hidden. */
    public void toggleMenu() {
        ActionBar bar = getSupportActionBar();
        if (bar.isShowing()) {
            bar.hide();
        } else {
            bar.show();
        }
    }

    /** Shows how far the book is read: chapter of chapters. */
    public void updateReadProgress(TxtPageInfo page) {
        // The total never drops below the current chapter: at index 4 in a book listing 3
        // chapters, the subtitle reads "5/5".
        getSupportActionBar().setSubtitle((currentChapter + 1) + "/" + Math.max(bookInfo.bookChapterCount, currentChapter + 1));
    }

    public void showChapterEndTip() {
        Toast.makeText(this, "本章完", Toast.LENGTH_SHORT).show();
    }

    /** A page is shown: the ad layout shows again only where the page has an ad. */
    public void onPageShown() {
        // Hides the ad first; onPageRendered decides whether the new page shows it again.
        adLayout.setVisibility(View.GONE);
        adListener.onPageRendered(this, readerContainer, currentPageInfo);
    }

    public void onPageLoaded(TxtPageInfo page) {
        readerView.refreshPage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This item gets id 0, so onOptionsItemSelected routes it through its else branch to
        // startTtsMode.
        menu.add("听书");
        menu.add(0, R.id.reader_menu_landscape, 0, "横竖屏");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            adListener.onReaderClose(this);
        } else if (item.getItemId() == R.id.reader_menu_landscape) {
            // The engine's settings go along, so the callback can switch orientation with them.
            adListener.toggleLandscape(this, txtReader.settings);
        } else {
            // Any item other than home and landscape starts TTS mode.
            startTtsMode();
        }
        return true;
    }

    /**
     * TTS mode: the speaking panel over the page while the chapter is read aloud. Without TTS
     * access the become-VIP dialog shows instead; the first time, the recommended voices show too.
     */
    public void startTtsMode() {
        // Access type 2 stops here with the VIP dialog; any other value goes on.
        if (TtsStateHelper.getTtsAccessType(null) == 2) {
            TtsStateHelper.showBecomeVipDialog(this);
            return;
        }
        // The voice settings dialog shows while the helper's flag is unset, and TTS mode starts
        // either way.
        if (!TtsStateHelper.hasShownRecommendVoiceList()) {
            TtsStateHelper.showTtsSettingsDialog(this);
        }
        isTtsMode = true;
        speakingView = new SpeakingView(this);
        // The panel covers the whole screen; attachTts is called only after it has been added.
        addContentView(speakingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adListener.attachTts(this);
    }

    /** Called when speaking stops: the panel goes. */
    public void exitTtsMode() {
        // Must follow startTtsMode: it removes the panel that startTtsMode added, then drops the
        // reference, so the next start can add a new one.
        isTtsMode = false;
        ((ViewGroup) speakingView.getParent()).removeView(speakingView);
        speakingView = null;
    }

    /**
     * Back closes the red-packet task page first, then stops TTS; else leaving may show the
     * pay-no-buy popup, or ask to add the book to the shelf.
     */
    @Override
    public void onBackPressed() {
        // If the task page was open and is now hidden, the press ends here.
        if (redPacketTaskHelper.hideWebFragment()) {
            return;
        }
        // While TTS plays, back only releases it; otherwise showPayPopup handles the press.
        // super.onBackPressed is not called on either path.
        if (adListener.isTtsPlaying()) {
            adListener.release();
        } else {
            adListener.showPayPopup(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        adListener.onAdEvent(this, event);
    }

    /** A login: the new user's TTS state, and from the reader's reward entries, what the user may read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSuccessEvent event) {
        // The new user's TTS state is fetched with the token before the reward entries are
        // handled.
        adListener.updateTtsState(AppUtils.getToken());
        adListener.onRewardGranted(this, event);
    }

    /** The keys of chapters bought together: kept, and the chapter shown again. */
    @Subscribe
    public void onBatchPay(BatchPayEvent event) {
        // refreshReader is passed as the callback, so the chapter is shown again once the manager
        // has handled the keys.
        ChapterManager.getInstance().handleBatchPayEvent(event, this::refreshReader);
    }

    @Override
    public void onLoadSuccess() {
        refreshReader();
    }

    @Override
    public void onLoadError(String message) {
        // A load error becomes the page text.
        readerView.setText(message);
    }

    @Override
    public void onLoadFailed(String message) {
        readerView.setText(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adListener.onReaderResume(this);
    }

    /** Leaving the page records where the reader stopped, on the shelf only for a book already on it. */
    @Override
    protected void onPause() {
        super.onPause();
        // The page helper pauses before the position is saved.
        pageHelper.onPause();
        ChapterManager manager = ChapterManager.getInstance();
        // The shelf record is written only for a book on the shelf; the reading history below is
        // saved on every pause.
        if (ShelfBookChecker.getInstance().isOnShelf(bookInfo.bookId)) {
            manager.saveBookShelfInfo(currentChapter, currentPosition, currentPage, 1);
        }
        manager.saveReadingHistoryAsync(bookInfo, currentChapter, manager.getChapterLinkCount());
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no event reaches the screen while it is torn down.
        EventBus.getInstance().unregister(this);
        adListener.dismissPopup();
        adListener.release();
        // The reading time is reported through the manager before clearInstance is called on it.
        ChapterManager.getInstance().reportReaderTime(this);
        ChapterManager.getInstance().clearInstance();
        EventBus.getInstance().unregister(redPacketTaskHelper);
        super.onDestroy();
    }
}
