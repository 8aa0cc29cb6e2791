package com.sollalix.zhuishushenqi.model.tts;

import java.io.Serializable;

/** The user's text-to-speech entitlement, kept in the cache per user. */
public class CurrentTtsStateModel implements Serializable {
    private StateBean state;

    public StateBean getState() {
        return state;
    }

    public static class StateBean implements Serializable {
        private boolean available;

        public boolean isAvailable() {
            return available;
        }
    }
}
