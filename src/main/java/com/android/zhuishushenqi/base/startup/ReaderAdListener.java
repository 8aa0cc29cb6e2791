/*
 * Lists the calls the reader screen makes at its moments: ads, TTS, the buy panel and page
 * bookkeeping. Most calls pass the ReaderNewActivity, so an implementation can act on that screen
 * without keeping it, and the page calls also pass the TxtPageInfo of the page involved. The
 * boolean methods answer the screen's questions, such as whether an ad may show or whether a
 * chapter is free; the other methods return nothing.
 */
package com.android.zhuishushenqi.base.startup;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sollalix.zhuishushenqi.event.LoginSuccessEvent;
import com.sollalix.zhuishushenqi.event.AdEvent;
import com.sollalix.zhuishushenqi.reader.core.buy.BookBuyViewHolder;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.yuanju.txtreader.lib.model.Book;
import com.yuanju.txtreader.lib.model.TxtPageInfo;
import com.yuanju.txtreader.lib.settings.ReaderSettings;

/** What the reader screen hands on at its moments: ads, TTS, the buy panel and page bookkeeping. */
public interface ReaderAdListener {
    void attachTts(ReaderNewActivity activity);

    boolean canShowAd(ReaderNewActivity activity, boolean isLeftVip);

    void onPageSelected(ReaderNewActivity activity, int position);

    void updateTtsState(String state);

    void onAdEvent(ReaderNewActivity activity, AdEvent event);

    void onRewardGranted(ReaderNewActivity activity, LoginSuccessEvent event);

    void dismissPopup();

    void showPayPopup(ReaderNewActivity activity);

    boolean isChapterFree(int chapterIndex, boolean isLogin);

    void bindVipView(BookBuyViewHolder holder, int purchaseStatus);

    void bindBuyTextNormal(BookBuyViewHolder holder);

    boolean shouldShowAd(ReaderNewActivity activity);

    void prepareAdData(ReaderNewActivity activity);

    boolean isAdSupported();

    int getAdLayoutId();

    void release();

    void onPageRendered(ReaderNewActivity activity, ViewGroup page, TxtPageInfo pageInfo);

    void toggleLandscape(ReaderNewActivity activity, ReaderSettings settings);

    void updateAdLayout(ReaderNewActivity activity, TxtPageInfo pageInfo);

    void onTouchDown(ReaderNewActivity activity, TxtPageInfo pageInfo, MotionEvent event);

    void onPageLoaded(ReaderNewActivity activity, Book book, String chapterName, TxtPageInfo pageInfo);

    void onReaderStart(ReaderNewActivity activity);

    void onReaderResume(ReaderNewActivity activity);

    boolean isTtsPlaying();

    void onReaderClose(ReaderNewActivity activity);
}
