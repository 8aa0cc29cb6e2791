/*
 * Nests the entitlement in StateBean, which is Serializable too, because the whole object graph is
 * stored.
 */
package com.sollalix.zhuishushenqi.model.tts;

import java.io.Serializable;

/** The user's text-to-speech entitlement, kept in the cache per user. */
public class CurrentTtsStateModel implements Serializable {
    private boolean ok;
    private StateBean state;

    public boolean isOk() {
        return ok;
    }

    public StateBean getState() {
        return state;
    }

    public static class StateBean implements Serializable {
        private boolean available;
        private boolean isFree;
        /**
         * The expiry stays a raw string; nothing here parses it into a time.
         */
        private String expire;

        public boolean isAvailable() {
            return available;
        }

        public boolean isIsFree() {
            return isFree;
        }

        public String getExpire() {
            return expire;
        }
    }
}
