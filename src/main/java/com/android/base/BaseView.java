package com.android.base;

/**
 * A screen that a presenter drives.
 */
public interface BaseView extends BaseCallback {
}
