package com.android.zhuishushenqi.module.tts.view;

import com.sollalix.zhuishushenqi.event.EventBus;

/**
 * Sets the speaking panel up again in place: init binds the panel's views again (they are the
 * first found) and the copy of the layout it inflates is dropped. A panel that was taken away
 * meanwhile is left alone.
 */
class ReloadRunnable implements Runnable {
    private final SpeakingView view;

    ReloadRunnable(SpeakingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A panel with no parent was removed meanwhile and is left alone.
        if (view.getParent() == null) {
            return;
        }
        // Counts the children before init, so the ones init adds start at this index. With 3
        // before and 6 after, the views at indices 3 to 5 are removed.
        int count = view.getChildCount();
        // The view leaves the event bus before init runs again.
        EventBus.getInstance().unregister(view);
        view.init(view.context);
        view.removeViews(count, view.getChildCount() - count);
    }
}
