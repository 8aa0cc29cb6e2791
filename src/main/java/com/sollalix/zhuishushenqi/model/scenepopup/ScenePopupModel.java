/*
 * Pairs success with the popup to show; scenePopup is null when the reply has no popup, whatever
 * success says.
 */
package com.sollalix.zhuishushenqi.model.scenepopup;

/** The server's answer for a scene popup (GET /activity/popup/scenes). */
public class ScenePopupModel {
    private boolean success;
    private ScenePopupBean scenePopup;

    public boolean isSuccess() {
        return success;
    }

    public ScenePopupBean getScenePopup() {
        return scenePopup;
    }
}
