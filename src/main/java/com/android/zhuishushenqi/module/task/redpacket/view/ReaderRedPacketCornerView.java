/*
 * Shows the withdrawable cash read from ConvertHelper and keeps the helper's pending action in
 * step with it. Only refresh updates the two, so a caller must call it again when the count
 * changes.
 */
package com.android.zhuishushenqi.module.task.redpacket.view;

import android.app.Activity;
import android.widget.TextView;

import com.android.zhuishushenqi.module.task.redpacket.logic.ConvertHelper;
import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketReaderTaskHelper;
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertNumBean;

/**
 * The reader's red-packet corner: the cash that can be withdrawn. A tap runs what the corner
 * offers: the welfare page while there is cash to withdraw (action 5), else the task page (3).
 */
public class ReaderRedPacketCornerView extends TextView {
    private final RedPacketReaderTaskHelper helper;

    public ReaderRedPacketCornerView(Activity activity, RedPacketReaderTaskHelper helper) {
        super(activity);
        this.helper = helper;
        // The tap runs whatever action the last refresh stored in the helper.
        setOnClickListener(v -> helper.handlePendingAction());
        // Called in the constructor so the first text and action are set before the view is shown.
        refresh();
    }

    public void refresh() {
        ConvertNumBean convertNum = ConvertHelper.getInstance().getConvertNum();
        // Without a count yet, the cash counts as 0.
        int cash = convertNum == null ? 0 : convertNum.getCash();
        // With cash 3 the corner reads "3元可提现" and stores action 5; with 0 it reads "红包任务" and
        // stores action 3.
        setText(cash > 0 ? cash + "元可提现" : "红包任务");
        helper.setPendingAction(cash > 0 ? 5 : 3);
    }
}
