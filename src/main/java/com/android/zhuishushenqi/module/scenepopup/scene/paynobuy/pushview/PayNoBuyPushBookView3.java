/*
 * Fills the fullest popup variant: cover, title, a star rating, follower count, minor category,
 * word count, and either the editor comment or the short intro. Its three buttons close the popup,
 * start reading or continue the exit. Views are found by position in getViewIds, so each index in
 * initClickListeners and setPushBookPopupData names a specific entry of that array and moves if
 * the array changes.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview;

import android.content.Context;
import android.text.TextUtils;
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
import com.sollalix.zhuishushenqi.view.StarBar;

@NBSInstrumented
public class PayNoBuyPushBookView3 extends BasePayNoBuyPushBookPopupView implements View.OnClickListener {

    public PayNoBuyPushBookView3(@NonNull Context context) {
        super(context);
    }

    public PayNoBuyPushBookView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayNoBuyPushBookView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pay_no_buy_push_book_view3;
    }

    /**
     * Positions used below: 1 close, 2 cover, 3 title, 6 star bar, 7 follower, 10 comment
     * container, 11 editor text, 12 intro, 13 start read, 14 minor category, 15 word count, 16
     * continue exit. Keep entries in this order.
     */
    @Override
    protected int[] getViewIds() {
        return new int[]{
                R.id.fl_top,
                R.id.iv_close,
                com.android.zhuishushenqi.R.id.book_cover,
                com.android.zhuishushenqi.R.id.tv_title,
                R.id.tv_score,
                R.id.tv_score_1,
                R.id.sb_rating_star,
                R.id.tv_follower,
                R.id.book_tags,
                R.id.cl_lalyout2,
                R.id.fm_short_comment_container,
                R.id.tv_editor_recommend,
                R.id.tv_short_intro,
                R.id.btn_start_read,
                R.id.minor_cate,
                R.id.word_count,
                R.id.tv_continue_exit,
        };
    }

    @Override
    protected void initClickListeners() {
        findViewAt(1, View.class).setOnClickListener(this);//关闭
        findViewAt(13, View.class).setOnClickListener(this);//开始阅读
        findViewAt(16, View.class).setOnClickListener(this);//继续退出
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls must bracket every path, so new branches should
        // not return before the end of this method.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_start_read) {
            onReadBookClick();
        } else if (id == R.id.iv_close) {
            onCloseClick();
        } else if (id == R.id.tv_continue_exit) {
            onContinueExitClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setPushBookPopupData(SceneRecommendBook book) {
        // A null book leaves all views as they were, including the comment and intro visibility.
        if(book==null){
            return;
        }
        // Any failure is printed and ends filling at that line, so views set later keep stale
        // values.
        try {
            findViewAt(2, CoverViewWithShade.class).setImageUrl(book.getFullCover());//封面
            findViewAt(3, TextView.class).setText(book.getTitle());//书名
            //评分
            float score = (float) (book.getRating()==null?0d:book.getRating().getScore());
            StarBar mSbRatingStar = findViewAt(6, StarBar.class);
            mSbRatingStar.setStarMark(score / 2);
            String follower = NumberFormatUtils.formatCount(book.getLatelyFollower());//追书人数
            findViewAt(7, TextView.class).setText(follower+"人在看");
            //小类和字数
            String minorCate = book.getMinorCate();
            findViewAt(14, TextView.class).setText(minorCate);
            String wordCount = NumberFormatUtils.formatWordCount(book.getWordCount());//字数
            findViewAt(15, TextView.class).setText(wordCount+"字");
            String comment = book.getEditorComment();
            // The editor comment and the short intro share one spot. A non-empty comment shows the
            // container at 10 and the text at 11 and hides the intro at 12. A null or empty
            // comment shows the intro and hides both comment views. Each branch sets all three
            // visibilities, so the result does not depend on an earlier fill.
            if (!TextUtils.isEmpty(comment)) {
                findViewAt(11, TextView.class).setText(comment);
                findViewAt(10, View.class).setVisibility(VISIBLE);
                findViewAt(11, View.class).setVisibility(VISIBLE);
                findViewAt(12, TextView.class).setVisibility(GONE);
            } else {
                String shortIntro = book.getShortIntro();
                findViewAt(12, TextView.class).setText(shortIntro);//简介
                findViewAt(12, TextView.class).setVisibility(VISIBLE);
                findViewAt(10, View.class).setVisibility(GONE);
                findViewAt(11, View.class).setVisibility(GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
