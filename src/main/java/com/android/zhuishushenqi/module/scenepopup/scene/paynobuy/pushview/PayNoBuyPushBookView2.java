/*
 * Shows a compact popup variant: the editor title as a headline, the editor image as the cover,
 * the book title and a read count. Tapping the cover opens the book, and two buttons close the
 * popup or continue the exit. Views are found by position in getViewIds: 1 top text, 2 close, 3
 * cover, 4 title, 5 count, 6 continue exit. Those positions and the array must stay in step.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.zhuishushenqi.R;
import com.android.zhuishushenqi.module.homebookcity.widget.CoverViewWithShade;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;
import com.sollalix.zhuishushenqi.reader.util.text.format.NumberFormatUtils;

@NBSInstrumented
public class PayNoBuyPushBookView2 extends BasePayNoBuyPushBookPopupView implements View.OnClickListener {

    public PayNoBuyPushBookView2(@NonNull Context context) {
        super(context);
    }

    public PayNoBuyPushBookView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayNoBuyPushBookView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return com.android.sys.ctsttxs.R.layout.layout_pay_no_buy_push_book_view2;
    }

    /**
     * Ids mix two R classes. The order is fixed because every findViewAt index in this class
     * points at a position in this array.
     */
    @Override
    protected int[] getViewIds() {
        return new int[]{
                R.id.container,
                com.android.sys.ctsttxs.R.id.top_tex,
                com.android.sys.ctsttxs.R.id.iv_close,
                R.id.cover,
                com.android.sys.ctsttxs.R.id.tittle,
                com.android.sys.ctsttxs.R.id.read_count,
                com.android.sys.ctsttxs.R.id.tv_continue_exit,
        };
    }

    @Override
    protected void initClickListeners() {
        // In this variant the cover works as the read button; the layout list has no separate
        // start-read view.
        findViewAt(3, CoverViewWithShade.class).setOnClickListener(this);//封面
        findViewAt(2, View.class).setOnClickListener(this);//关闭
        findViewAt(6, View.class).setOnClickListener(this);//继续退出
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each id is matched against the same R class it uses in getViewIds. The cover comes from
        // one class, while close and continue-exit come from the other.
        int id = v.getId();
        if (id == R.id.cover) {
            onReadBookClick();
        } else if (id == com.android.sys.ctsttxs.R.id.iv_close) {
            onCloseClick();
        } else if (id == com.android.sys.ctsttxs.R.id.tv_continue_exit) {
            onContinueExitClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setPushBookPopupData(SceneRecommendBook book) {
        // A null book changes nothing.
        if(book==null){
            return;
        }
        // An exception stops filling at the failing line and is only printed, so later views keep
        // their previous text.
        try {
            findViewAt(1, TextView.class).setText(book.getEditorTitle());
            // The cover is the editor image, not the full cover that the other two variants load.
            findViewAt(3, CoverViewWithShade.class).setImageUrl(book.getEditorImger());//封面
            findViewAt(4, TextView.class).setText(book.getTitle());//书名
            String follower = NumberFormatUtils.formatCount(book.getLatelyFollower());//追书人数
            // The same formatted follower count that other variants label as popularity is
            // labelled as a read count here.
            findViewAt(5, TextView.class).setText(follower+"阅读量");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
