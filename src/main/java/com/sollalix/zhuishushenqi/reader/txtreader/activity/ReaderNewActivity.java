package com.sollalix.zhuishushenqi.reader.txtreader.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.zhuishushenqi.module.tts.view.SpeakingView;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.event.BatchPayEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.Chapter;
import com.sollalix.zhuishushenqi.model.ChapterLink;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderDialog;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderConfig;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.yuanju.txtreader.lib.model.TxtChapter;
import com.yuanju.txtreader.lib.view.TxtReaderView;

import org.greenrobot.eventbus.Subscribe;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * The reader screen: opens the book of its intent through ChapterManager and shows the current
 * chapter's text. A chapter that has to be bought first opens the purchase dialog instead.
 */
public class ReaderNewActivity extends BaseActivity implements ChapterManager.ChapterLoadListener {
    public static final String EXTRA_BOOK = "reader_book";
    public static final String EXTRA_CHAPTER = "reader_chapter";
    /** A local txt book: its file. */
    public static final String EXTRA_LOCAL_PATH = "reader_local_path";

    public ReaderIntentBookInfo bookInfo;
    public View rootView;
    public ViewGroup readerContainer;
    public View guideView;
    public ReaderDialog expiredDialog;
    public boolean isTtsMode;
    public int currentChapter;
    public int currentPage;
    public int currentPosition;
    public int chapterLength;
    public int chapterOffset;
    public int bookChapterIndex;
    public int adEventCount;
    private TxtReaderView readerView;
    private String localText;
    /** The speaking panel over the page while in TTS mode. */
    public SpeakingView speakingView;

    public static Intent createIntent(Context context, ReaderIntentBookInfo book, int chapter) {
        return new Intent(context, ReaderNewActivity.class).putExtra(EXTRA_BOOK, book).putExtra(EXTRA_CHAPTER, chapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookInfo = (ReaderIntentBookInfo) getIntent().getSerializableExtra(EXTRA_BOOK);
        currentChapter = getIntent().getIntExtra(EXTRA_CHAPTER, 0);
        readerView = new TxtReaderView(this);
        readerContainer = new ScrollView(this);
        readerContainer.addView(readerView);
        rootView = readerContainer;
        setContentView(rootView);
        initTitle(bookInfo.bookTitle);
        expiredDialog = new ReaderDialog(this, "本书版权已到期");
        EventBus.getInstance().register(this);
        reloadReader();
    }

    /** Opens the book at the current chapter. */
    public void reloadReader() {
        ChapterManager manager = ChapterManager.getInstance();
        ReaderConfig config = new ReaderConfig();
        config.bookId = bookInfo.bookId;
        config.cpId = bookInfo.tocId;
        config.sourceType = bookInfo.mode;
        config.chapterIndex = currentChapter;
        config.totalChapterCount = bookInfo.bookChapterCount;
        config.allowVoucher = bookInfo.allowVoucher;
        config.monthlyEnabled = bookInfo.bookIsMonthly;
        config.readerView = readerView;
        config.localPath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);
        config.isOnline = config.localPath != null;
        if (config.isOnline) {
            localText = readFile(config.localPath);
            TxtChapter chapter = new TxtChapter();
            chapter.name = bookInfo.bookTitle;
            manager.setTxtChapters(Collections.singletonList(chapter));
        }
        manager.setBookInfoFromIntent(bookInfo);
        manager.initChapterSource(this, config, this);
        manager.reportReaderOpen();
    }

    private static String readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /** Shows the current chapter; one that has to be bought first opens the purchase dialog. */
    public void refreshReader() {
        if (localText != null) {
            readerView.setText(localText);
            return;
        }
        ChapterManager manager = ChapterManager.getInstance();
        Chapter chapter = manager.getChapterAt(currentChapter);
        if (chapter == null) {
            chapter = manager.getCurrentChapter();
        }
        ChapterLink link = manager.getChapterLink(currentChapter);
        if (chapter == null) {
            return;
        }
        if (link == null) {
            readerView.setText(chapter.getContent());
            return;
        }
        int priceType = manager.getPriceType(currentChapter);
        if (priceType != 1 && priceType != 2) {
            showPurchaseDialog(2);
            return;
        }
        initTitle(link.getTitle());
        readerView.setText(manager.decryptChapterContent(link, chapter.getContent(), bookInfo.bookId));
    }

    /** Asks to buy the current chapter: type 3 offers the monthly subscription too. */
    public void showPurchaseDialog(int type) {
        new AlertDialog.Builder(this).setMessage(type == 3 ? "开通包月或购买本章后继续阅读" : "购买本章后继续阅读")
                .setPositiveButton("购买", (dialog, which) -> buyChapter())
                .setNegativeButton("取消", null)
                .show();
    }

    private void buyChapter() {
        ChapterManager manager = ChapterManager.getInstance();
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

    /** Moves to another chapter: shown from the cache, else loaded first. */
    public void onChapterChanged(int index) {
        currentChapter = index;
        ChapterManager manager = ChapterManager.getInstance();
        if (manager.isChapterCached(index)) {
            refreshReader();
            return;
        }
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
        ChapterManager.getInstance().prefetchChapter(currentChapter + 1);
    }

    public void closeReader(int reason) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("听书");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startTtsMode();
        return true;
    }

    /**
     * TTS mode: the speaking panel over the page while the chapter is read aloud. Without TTS
     * access the become-VIP dialog shows instead; the first time, the recommended voices show too.
     */
    public void startTtsMode() {
        if (TtsStateHelper.getTtsAccessType(null) == 2) {
            TtsStateHelper.showBecomeVipDialog(this);
            return;
        }
        if (!TtsStateHelper.hasShownRecommendVoiceList()) {
            TtsStateHelper.showTtsSettingsDialog(this);
        }
        isTtsMode = true;
        speakingView = new SpeakingView(this);
        addContentView(speakingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TtsPlayer.getInstance().play(this, readerView.getText().toString());
    }

    /** Called when speaking stops: the panel goes. */
    public void exitTtsMode() {
        isTtsMode = false;
        ((ViewGroup) speakingView.getParent()).removeView(speakingView);
        speakingView = null;
    }

    /** The keys of chapters bought together: kept, and the chapter shown again. */
    @Subscribe
    public void onBatchPay(BatchPayEvent event) {
        ChapterManager.getInstance().handleBatchPayEvent(event, this::refreshReader);
    }

    @Override
    public void onLoadSuccess() {
        refreshReader();
    }

    @Override
    public void onLoadError(String message) {
        readerView.setText(message);
    }

    @Override
    public void onLoadFailed(String message) {
        readerView.setText(message);
    }

    /** Leaving the page records where the reader stopped. */
    @Override
    protected void onPause() {
        super.onPause();
        ChapterManager manager = ChapterManager.getInstance();
        manager.saveBookShelfInfo(currentChapter, currentPosition, currentPage, 1);
        manager.fetchRecordAsync(bookInfo, currentChapter, manager.getChapterLinkCount());
    }

    @Override
    protected void onDestroy() {
        if (isTtsMode) {
            TtsPlayer.getInstance().stop();
        }
        EventBus.getInstance().unregister(this);
        ChapterManager.getInstance().reportReaderTime(this);
        ChapterManager.getInstance().clearInstance();
        super.onDestroy();
    }
}
