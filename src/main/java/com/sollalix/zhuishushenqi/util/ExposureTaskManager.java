package com.sollalix.zhuishushenqi.util;

import com.android.base.TaskExecutor;

import java.util.concurrent.Executor;

/**
 * Book exposure records: their work runs on the app's background executor.
 */
public class ExposureTaskManager {
    public static Executor getExecutor() {
        return TaskExecutor.getExecutor();
    }
}
