/*
 * Two flags tell the outcome: (true, false) paid, (false, true) cancelled, (false, false) failed;
 * neither is checked against the other.
 */
package com.sollalix.zhuishushenqi.event;

/** Posted when a payment has ended: paid, cancelled by the user, or failed. */
public class PayFinishEvent {
    private final boolean success;
    private final boolean cancelled;

    public PayFinishEvent(boolean success, boolean cancelled) {
        this.success = success;
        this.cancelled = cancelled;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
