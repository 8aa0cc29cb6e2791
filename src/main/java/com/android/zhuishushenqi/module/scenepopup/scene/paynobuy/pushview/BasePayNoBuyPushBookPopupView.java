/*
 * Base for the pay-no-buy popup views. The constructors chain down to the three-argument one,
 * which inflates the subclass's layout into this frame and then lets the subclass wire its clicks.
 * Subclasses find their views through findViewAt and call the protected click methods, which
 * forward to the listener if one is set.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;

/**
 * A pay-no-buy popup's content: its layout, its views by their place in getViewIds, and the three
 * actions it hands to its listener (close, read the book, go on leaving).
 */
public abstract class BasePayNoBuyPushBookPopupView extends FrameLayout {
    /** What the popup's buttons do. */
    public interface Listener {
        void onClose();

        void onReadBook();

        void onContinueExit();
    }

    private Listener listener;

    public BasePayNoBuyPushBookPopupView(Context context) {
        this(context, null);
    }

    public BasePayNoBuyPushBookPopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePayNoBuyPushBookPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and initClickListeners run inside this constructor, before a subclass's own
        // field initialisers, so they must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initClickListeners();
    }

    protected abstract int getLayoutId();

    protected abstract int[] getViewIds();

    protected abstract void initClickListeners();

    public abstract void setPushBookPopupData(SceneRecommendBook book);

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The view whose id stands at index in getViewIds. */
    protected <T extends android.view.View> T findViewAt(int index, Class<T> type) {
        // An index past the end of getViewIds throws ArrayIndexOutOfBoundsException, and a view of
        // another type throws ClassCastException. An id not found in the layout gives null.
        return type.cast(findViewById(getViewIds()[index]));
    }

    protected void onCloseClick() {
        // Clicks before setListener is called are ignored; the same holds for the two methods
        // below.
        if (listener != null) {
            listener.onClose();
        }
    }

    protected void onReadBookClick() {
        if (listener != null) {
            listener.onReadBook();
        }
    }

    protected void onContinueExitClick() {
        if (listener != null) {
            listener.onContinueExit();
        }
    }
}
