/*
 * An eagerly created singleton whose submit logs the report's toString under the tag
 * "BehaviorReport"; the report is never queued or retried.
 */
package com.sollalix.zhuishushenqi.stat.reader.behavior.manager;

import com.sollalix.zhuishushenqi.stat.reader.behavior.model.BehaviorReport;
import com.sollalix.zhuishushenqi.util.Logger;

/** Sends the reader's behaviour reports; no report service is part of this build, so they go to the log. */
public class BehaviorReportManager {
    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final BehaviorReportManager INSTANCE = new BehaviorReportManager();

    public static BehaviorReportManager getInstance() {
        return INSTANCE;
    }

    public void submit(BehaviorReport report) {
        Logger.info("BehaviorReport", report.toString());
    }
}
