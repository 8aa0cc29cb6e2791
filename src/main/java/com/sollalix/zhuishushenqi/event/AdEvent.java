/*
 * Carries an int type code that subscribers compare to tell ad actions apart.
 */
package com.sollalix.zhuishushenqi.event;

/** Posted on the bus when an ad shown in the reader does something (shown, clicked, closed...). */
public class AdEvent {
    private final int type;

    public AdEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
