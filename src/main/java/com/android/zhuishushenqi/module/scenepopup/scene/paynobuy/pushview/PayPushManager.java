/*
 * Runs the pay-no-buy scene popup. setBookInfo records the reader's book and, if the scene has a
 * config, asks ScenePopupManager to load its popup. showIfNeeded later checks that popup against
 * the book, picks a view by the config's random style and shows it in a Dialog whose buttons lead
 * to the Callback. clear dismisses that dialog and drops the instance, so the next getInstance
 * starts with no book.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview;

import android.app.Activity;
import android.app.Dialog;

import com.android.zhuishushenqi.scenepopup.ScenePopupManager;
import com.sollalix.zhuishushenqi.event.AdEvent;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupBean;
import com.sollalix.zhuishushenqi.model.scenepopup.ScenePopupConfig;
import com.sollalix.zhuishushenqi.util.Logger;

/**
 * The pay-no-buy scene: a reader left without buying is shown the book the server's "payNoBuy"
 * popup recommends, in the style its settings pick.
 */
public class PayPushManager {
    static final String SCENE = "payNoBuy";
    /**
     * Created lazily under the class lock and set back to null by clear.
     */
    private static PayPushManager instance;
    private String bookId;
    /**
     * The last dialog shown, kept so clear can close it.
     */
    private Dialog dialog;

    /** What leaving the popup leads to: a link to open, or going on as if no popup had shown. */
    public interface Callback {
        void onJump(String url);

        void onSkip();
    }

    public static synchronized PayPushManager getInstance() {
        if (instance == null) {
            instance = new PayPushManager();
        }
        return instance;
    }

    /** Closes a popup still shown and forgets the book. */
    public static synchronized void clear() {
        // Both methods lock the class, so clear cannot interleave with a getInstance that is
        // creating the instance.
        if (instance != null && instance.dialog != null) {
            instance.dialog.dismiss();
        }
        instance = null;
    }

    /** The book the reader opened: the scene's popup is fetched when the scene is set up. */
    public void setBookInfo(String bookId, String minorCate) {
        this.bookId = bookId;
        // Without a config for the scene no popup is loaded, and showIfNeeded then returns false.
        if (ScenePopupManager.getInstance().getSceneConfig(SCENE) != null) {
            ScenePopupManager.getInstance().loadScenePopup(SCENE);
        }
    }

    public void onAdEvent(AdEvent event) {
        Logger.debug("PayPushManager", "ad event " + event.getType() + " in " + bookId);
    }

    /** Shows the scene's popup for the book, if the server gave one; false when nothing shows. */
    public boolean showIfNeeded(Activity activity, String bookId, int chapterNo, final Callback callback) {
        final ScenePopupBean popup = ScenePopupManager.getInstance().getPopup(SCENE);
        ScenePopupConfig config = ScenePopupManager.getInstance().getSceneConfig(SCENE);
        // bookId must not be null. It must match the one given to setBookInfo, so a popup loaded
        // for another book never shows.
        if (popup == null || popup.getBook() == null || config == null || !bookId.equals(this.bookId)) {
            return false;
        }
        String style = config.getRandomPopupStyle();
        // Any style other than style1 or style2, null included, gives the third view.
        BasePayNoBuyPushBookPopupView view = "style1".equals(style) ? new PayNoBuyPushBookView1(activity)
                : "style2".equals(style) ? new PayNoBuyPushBookView2(activity) : new PayNoBuyPushBookView3(activity);
        view.setPushBookPopupData(popup.getBook());
        final Dialog shown = new Dialog(activity);
        shown.setContentView(view);
        // Each button dismisses the dialog first. Only read-book and continue-exit reach the
        // callback; close reports nothing to it.
        view.setListener(new BasePayNoBuyPushBookPopupView.Listener() {
            @Override
            public void onClose() {
                shown.dismiss();
            }

            @Override
            public void onReadBook() {
                shown.dismiss();
                // The link comes from the popup read at show time.
                callback.onJump(popup.getJumpUrl());
            }

            @Override
            public void onContinueExit() {
                shown.dismiss();
                callback.onSkip();
            }
        });
        // Stored before show, so clear dismisses the latest dialog shown.
        dialog = shown;
        shown.show();
        return true;
    }
}
