/*
 * Shared state for the red-packet withdrawal. convertNumFlowable builds the request for the
 * withdraw state and stores each result in convertNum as it passes. getConvertNum therefore
 * returns the last result once a subscriber has run the Flowable. Callers set and read the
 * withdraw level, and ConvertHelperSubscriber hands each success to a Consumer.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic;

import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.requester.ConvertRequester;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertNumBean;
import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.function.Consumer;

import io.reactivex.Flowable;

/** The red-packet convert (withdraw) state: the cash to withdraw and the level a withdrawal asks for. */
public class ConvertHelper {
    private static final ConvertHelper INSTANCE = new ConvertHelper();
    private ConvertNumBean convertNum;
    /**
     * 0 until setWithdrawLevel is called.
     */
    private int withdrawLevel;

    public static ConvertHelper getInstance() {
        return INSTANCE;
    }

    /** Runs the action once the convert state is ready; nothing loads it in this build, so at once. */
    public void runWhenReady(Runnable action) {
        // Runs on the caller's thread before runWhenReady returns.
        action.run();
    }

    /** The withdraw state from the server, kept as it arrives (on the main thread); null without a token. */
    public Flowable<ConvertNumBean> convertNumFlowable() {
        String token = AppUtils.getToken();
        // Callers must check for null before subscribing, as no request is built without a token.
        if (token == null) {
            return null;
        }
        // Nothing is requested until something subscribes, and convertNum changes only through
        // this doOnNext.
        return ConvertRequester.getInstance().getApi().getConvertNum(token)
                .compose(RxTransformers.<ConvertNumBean>applySchedulers()).doOnNext(bean -> convertNum = bean);
    }

    /** The last withdraw state read, or null. */
    public ConvertNumBean getConvertNum() {
        return convertNum;
    }

    public int getWithdrawLevel() {
        return withdrawLevel;
    }

    public void setWithdrawLevel(int withdrawLevel) {
        this.withdrawLevel = withdrawLevel;
    }

    /** Hands the withdraw state to the action. */
    public static class ConvertHelperSubscriber extends NormalSubscriber<ConvertNumBean> {
        private final Consumer<ConvertNumBean> action;

        public ConvertHelperSubscriber(Consumer<ConvertNumBean> action) {
            this.action = action;
        }

        @Override
        public void onSuccess(ConvertNumBean convertNumBean) {
            // Only a success reaches the action; errors are left to NormalSubscriber.
            action.accept(convertNumBean);
        }
    }
}
