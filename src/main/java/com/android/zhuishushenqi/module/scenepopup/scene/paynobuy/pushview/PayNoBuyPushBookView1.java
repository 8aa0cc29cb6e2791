/*
 * Fills one variant of the pay-no-buy popup with a recommended book's cover, title, popularity,
 * word count, editor text and rating, and sends three buttons to the base class's close, read and
 * continue-exit actions. The base class supplies the layout and a findViewAt(index, type) lookup.
 * Each index used here matches the position of the intended id in getViewIds, so the array order
 * and those indexes must change together.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.sys.ctsttxs.R;
import com.android.zhuishushenqi.module.homebookcity.widget.CoverViewWithShade;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;
import com.sollalix.zhuishushenqi.reader.util.text.format.NumberFormatUtils;

import java.text.DecimalFormat;

@NBSInstrumented
public class PayNoBuyPushBookView1 extends BasePayNoBuyPushBookPopupView implements View.OnClickListener {

    public PayNoBuyPushBookView1(@NonNull Context context) {
        super(context);
    }

    public PayNoBuyPushBookView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayNoBuyPushBookView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_no_buy_push_book_view1;
    }

    /**
     * Several entries come from a different R class than the one imported. Inserting, removing or
     * reordering an entry shifts the position of every later view and breaks each findViewAt index
     * below.
     */
    @Override
    protected int[] getViewIds() {
        return new int[]{
                R.id.iv_close,
                com.android.zhuishushenqi.R.id.title,
                com.android.zhuishushenqi.R.id.container,
                R.id.score,
                R.id.count,
                R.id.fm_short_comment_container,
                R.id.tv_editor_recommend,
                R.id.intro,
                R.id.start_read,
                com.android.zhuishushenqi.R.id.cover,
                R.id.follow,
                R.id.tv_continue_exit,
        };
    }

    /**
     * Positions 0, 8 and 11 are iv_close, start_read and tv_continue_exit in getViewIds. These are
     * the only views given this listener, so onClick only has to tell those three apart.
     */
    @Override
    protected void initClickListeners() {
        findViewAt(0, View.class).setOnClickListener(this);//关闭
        findViewAt(8, View.class).setOnClickListener(this);//开始阅读
        findViewAt(11, View.class).setOnClickListener(this);//继续退出
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the handler. A new branch must sit between
        // them and must not return early, or the tracking call and exit call at the end are
        // skipped.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Ids are compared against the same R class used for them in getViewIds; if the classes
        // differ, that branch never matches.
        int id = v.getId();
        if (id == R.id.iv_close) {
            onCloseClick();
        } else if (id == R.id.start_read) {
            onReadBookClick();
        } else if (id == R.id.tv_continue_exit) {
            onContinueExitClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setPushBookPopupData(SceneRecommendBook book) {
        // A null book leaves every view showing whatever it held before.
        if(book==null){
            return;
        }
        // Any exception, such as a wrong cast, stops filling at the failing line and is only
        // printed. Views after that line keep their earlier content.
        try {
            findViewAt(9, CoverViewWithShade.class).setImageUrl(book.getFullCover());//封面
            findViewAt(1, TextView.class).setText(book.getTitle());//书名
            String follower = NumberFormatUtils.formatCount(book.getLatelyFollower());//追书人数
            findViewAt(10, TextView.class).setText(follower+"人气");
            String wordCount = NumberFormatUtils.formatWordCount(book.getWordCount());//字数
            findViewAt(4, TextView.class).setText(wordCount+"字");
            //编辑推荐
            findViewAt(6, TextView.class).setText(book.getEditorTitle());
            findViewAt(7, TextView.class).setText(book.getEditorComment());
            //评分
            float score = (float) (book.getRating()==null?0d:book.getRating().getScore());
            TextView mTvRatingScore = findViewAt(3, TextView.class);
            // Scores at or below zero show 0.0分 and scores at or above ten show 10分. Anything
            // between gets at most one decimal: 8.26 formats as 8.3 and gives 8.3分.
            if (score <= 0) {
                mTvRatingScore.setText("0.0分");
            } else if(score>=10){
                mTvRatingScore.setText(String.valueOf(10)+"分");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("##.#");
                String format = decimalFormat.format(score);
                // Only a one-character result such as "7" (from 7.0) is padded, giving 7.0分. A
                // value like 9.96 rounds to "10", has two characters and stays 10分.
                if (format.length()==1){
                    format=format+".0";
                }
                mTvRatingScore.setText(format + "分");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
