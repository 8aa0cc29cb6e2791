/*
 * One shared instance whose hide does nothing, so callers may call it at any time without a layer
 * being shown.
 */
package com.sollalix.zhuishushenqi.ui.floatlayer;

/**
 * Floating layers over a screen (task guides). Nothing in this build shows one, so there is none
 * to hide.
 */
public class FloatLayerManager {
    private static final FloatLayerManager INSTANCE = new FloatLayerManager();

    public static FloatLayerManager getInstance() {
        return INSTANCE;
    }

    public void hide() {
    }
}
