package com.android.base;

/**
 * What a presenter is attached to; presenters carry it too. It asks for no methods.
 */
public interface BaseCallback {
}
