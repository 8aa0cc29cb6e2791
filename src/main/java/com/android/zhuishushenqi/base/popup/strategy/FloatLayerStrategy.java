package com.android.zhuishushenqi.base.popup.strategy;

/** How and when a float layer shows; the red-packet state holds one for each layer it may show. */
public interface FloatLayerStrategy {
}
