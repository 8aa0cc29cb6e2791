/*
 * Holds one scene's styles and two caps; the caps are returned as given, so any check against them
 * is done by callers.
 */
package com.sollalix.zhuishushenqi.model.scenepopup;

import java.util.List;
import java.util.Random;

/** How one scene's popup shows: its styles, the cap per session (-1: none) and the cap per day. */
public class ScenePopupConfig {
    private List<String> popupStyles;
    private int singleNumbers;
    private int numbers;

    /** One of the styles picked at random, or null when there are none. */
    public String getRandomPopupStyle() {
        if (popupStyles == null || popupStyles.isEmpty()) {
            return null;
        }
        // A new Random is made on each call; with two styles, nextInt(2) gives 0 or 1, so each is
        // picked about half the time.
        return popupStyles.get(new Random().nextInt(popupStyles.size()));
    }

    public int getSingleNumbers() {
        return singleNumbers;
    }

    public int getNumbers() {
        return numbers;
    }
}
