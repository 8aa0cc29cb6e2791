/*
 * Immutable: all nine values are fixed in the constructor, and with no getters they leave the
 * object only when it is written out as the request.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** The request that completes a welfare task. */
public class CompleteTaskRequestBean {
    private final String action;
    private final String channel;
    private final String taskId;
    private final String deviceInfo;
    private final String extData;
    private final int productLine;
    private final String version;
    private final String packageName;
    private final String bookId;

    /**
     * Argument order matters: the strings sit side by side, so swapping two of them, such as
     * taskId and bookId, compiles and goes unnoticed.
     */
    public CompleteTaskRequestBean(String action, String channel, String taskId, String deviceInfo, String extData,
            int productLine, String version, String packageName, String bookId) {
        this.action = action;
        this.channel = channel;
        this.taskId = taskId;
        this.deviceInfo = deviceInfo;
        this.extData = extData;
        this.productLine = productLine;
        this.version = version;
        this.packageName = packageName;
        this.bookId = bookId;
    }
}
