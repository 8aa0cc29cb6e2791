/*
 * Carries three flags saying which parts of the reading-reward state changed after a read-time
 * upload; they are set once in the constructor and only read afterwards.
 */
package com.android.zhuishushenqi.data.redpacket.event.model;

/** Posted after the reading time went up to the server: what that changed. */
public class AfterPostReadTimeEvent {
    private final boolean taskChanged;
    private final boolean withdrawChanged;
    private final boolean readTimeChanged;

    public AfterPostReadTimeEvent(boolean taskChanged, boolean withdrawChanged, boolean readTimeChanged) {
        this.taskChanged = taskChanged;
        this.withdrawChanged = withdrawChanged;
        this.readTimeChanged = readTimeChanged;
    }

    public boolean isTaskChanged() {
        return taskChanged;
    }

    public boolean isWithdrawChanged() {
        return withdrawChanged;
    }

    public boolean isReadTimeChanged() {
        return readTimeChanged;
    }
}
